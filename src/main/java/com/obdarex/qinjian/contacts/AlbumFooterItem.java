package com.obdarex.qinjian.contacts;

/**
 * The "more" row under a group's notices: the group and the time of its oldest notice shown, from
 * which the next page is asked.
 */
public class AlbumFooterItem {
	private final long groupId;
	private final long albumId;

	public AlbumFooterItem(long groupId, long albumId) {
		this.groupId = groupId;
		this.albumId = albumId;
	}

	public long getGroupId() {
		return groupId;
	}

	public long getAlbumId() {
		return albumId;
	}
}

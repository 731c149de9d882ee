/*
 * Adapter-level photo click that opens AlbumActivity at the tapped position for the current group.
 * It passes 1 as the last argument, as PhotoItemClickListener does.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.adapter.AlbumPhotoAdapter;

class PhotoItemClickAdapterListener implements AlbumPhotoAdapter.PhotoClickListener {
	final GroupAlbumPhotoListActicity activity;

	PhotoItemClickAdapterListener(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		AlbumActivity.startAtPosition(activity, activity.groupId, position, 1);
	}
}

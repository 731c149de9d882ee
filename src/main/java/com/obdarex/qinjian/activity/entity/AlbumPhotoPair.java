/*
 * Holds a group request and a group invitation together as one mutable pair; either stays null
 * until set, and no other logic is attached.
 */
package com.obdarex.qinjian.activity.entity;

import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;

public class AlbumPhotoPair {
	private GroupRequest album;
	private GroupInvitation photo;

	public GroupRequest getAlbum() {
		return album;
	}

	public void setAlbum(GroupRequest album) {
		this.album = album;
	}

	public GroupInvitation getPhoto() {
		return photo;
	}

	public void setPhoto(GroupInvitation photo) {
		this.photo = photo;
	}
}

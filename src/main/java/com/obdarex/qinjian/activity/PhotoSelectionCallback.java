/*
 * Keeps the activity's selectedPhotos map in step with the grid's selection. After each add or
 * remove, it tells onFlingStateChanged whether the selection is now empty.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.qinjian.activity.grid.PhotoSelectionHandler;

class PhotoSelectionCallback implements PhotoSelectionHandler {
	final GroupAlbumPhotoListActicity activity;

	PhotoSelectionCallback(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isSelectable(JyGroupAlbumPhoto photo) {
		// True only for photos already in the map, so this reports current membership.
		return activity.selectedPhotos.containsKey(photo);
	}

	@Override
	public void onSelect(JyGroupAlbumPhoto photo) {
		/** 选中 */
		activity.selectedPhotos.put(photo, false);
		// Keys are unique, so selecting a photo twice leaves one entry, and deselecting a photo
		// not in the map changes nothing.
		activity.onFlingStateChanged(activity.selectedPhotos.size() == 0);
	}

	@Override
	public void onDeselect(JyGroupAlbumPhoto photo) {
		/** 反选中 */
        activity.selectedPhotos.remove(photo);
		activity.onFlingStateChanged(activity.selectedPhotos.size() == 0);
	}
}

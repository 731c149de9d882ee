/*
 * Photo-list listener that hands each change to PhotoListUpdater on the activity's UI thread. The
 * operation type is passed through as the load type, which decides whether pull-to-refresh is
 * finished.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.qinjian.feed.GroupPhotoList;

import java.util.List;

class PhotoLoadCallback implements GroupPhotoList.PhotoListListener {
	final GroupAlbumPhotoListActicity activity;

	PhotoLoadCallback(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotosChanged(int operateType, List<JyGroupAlbumPhoto> jyPhotos) {
		activity.runOnUiThread(new PhotoListUpdater(this, jyPhotos, operateType));
	}
}

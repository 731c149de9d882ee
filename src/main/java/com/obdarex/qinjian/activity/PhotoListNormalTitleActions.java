package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Title bar listeners outside edit mode: left goes back, right ("上传") picks photos to upload.
 */
class PhotoListNormalTitleActions extends GroupAlbumPhotoListActicity.BottomActions {
	final GroupAlbumPhotoListActicity activity;

	PhotoListNormalTitleActions(GroupAlbumPhotoListActicity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	View.OnClickListener leftAction() {
		return activity.titleClickListener;
	}

	@Override
	View.OnClickListener rightAction() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startPhotoPicker();
			}
		};
	}
}

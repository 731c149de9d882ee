package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Title bar listeners in edit mode: left ("取消") leaves edit mode; the right button is hidden.
 */
class PhotoListEditTitleActions extends GroupAlbumPhotoListActicity.BottomActions {
	final GroupAlbumPhotoListActicity activity;

	PhotoListEditTitleActions(GroupAlbumPhotoListActicity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	View.OnClickListener leftAction() {
		return activity.titleClickListener;
	}
}

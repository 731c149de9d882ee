package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * The title bar's left button: in edit mode it cancels the selection, otherwise it closes the
 * album.
 */
class PhotoListTitleClickListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;

	PhotoListTitleClickListener(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editMode) {
			activity.exitEditMode();
		} else {
			activity.finish();
		}
	}
}

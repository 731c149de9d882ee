/*
 * Fills the three bottom-bar labels for edit mode: save on the left, move in the middle and delete
 * on the right. Save is always shown. Move and delete are hidden while groupInactive is set, so an
 * inactive group keeps only the save label.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class PhotoListEditTitleState extends GroupAlbumPhotoListActicity.ModeHandler {
	final GroupAlbumPhotoListActicity activity;

	PhotoListEditTitleState(GroupAlbumPhotoListActicity activity) {
		// activity.super() is Java's qualified superclass constructor call; it is required because
		// ModeHandler is an inner class and needs an enclosing activity instance.
		activity.super();
		this.activity = activity;
	}

	@Override
	void updateLeft() {
		activity.bottomLeftText.setVisibility(View.VISIBLE);
		activity.bottomLeftText.setText(AppUtils.getLocalizedString(R.string.group_album_photo_save));
	}

	@Override
	void updateCenter() {
		activity.bottomMiddleText.setText(AppUtils.getLocalizedString(R.string.group_album_photo_move));
		if (activity.groupInactive) {
			activity.bottomMiddleText.setVisibility(View.GONE);
		} else {
			activity.bottomMiddleText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	void updateRight() {
		activity.bottomRightText.setText(AppUtils.getLocalizedString(R.string.group_album_photo_delete));
		if (activity.groupInactive) {
			activity.bottomRightText.setVisibility(View.GONE);
		} else {
			activity.bottomRightText.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Sets the bottom bar for manage mode: a manage label on the left, no middle label, and an edit
 * label on the right. The edit label is always visible, clickable and in the g2 color.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class PhotoListManageTitleState extends GroupAlbumPhotoListActicity.ModeHandler {
	final GroupAlbumPhotoListActicity activity;

	PhotoListManageTitleState(GroupAlbumPhotoListActicity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	void updateLeft() {
		activity.bottomLeftText.setText(AppUtils.getLocalizedString(R.string.group_album_photo_manager));
		// For an inactive group the left label is hidden and updateBottomLeftState is skipped.
		// Otherwise the label is shown and the activity refreshes its state.
		if (activity.groupInactive) {
			activity.bottomLeftText.setVisibility(View.GONE);
		} else {
			activity.bottomLeftText.setVisibility(View.VISIBLE);
			activity.updateBottomLeftState();
		}
	}

	@Override
	void updateCenter() {
		activity.bottomMiddleText.setVisibility(View.GONE);
	}

	@Override
	void updateRight() {
		activity.bottomRightText.setVisibility(View.VISIBLE);
		activity.bottomRightText.setTextColor(AppUtils.getResColor(R.color.g2));
		activity.bottomRightText.setClickable(true);
		activity.bottomRightText.setText(AppUtils.getLocalizedString(R.string.group_album_photo_editor));
	}
}

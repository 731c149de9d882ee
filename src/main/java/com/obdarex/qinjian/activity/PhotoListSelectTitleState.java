/*
 * Title bar for photo-selection mode: a cancel text replaces the left image, the middle shows the
 * select-photos title, and the right label is blanked and hidden.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class PhotoListSelectTitleState extends GroupAlbumPhotoListActicity.ModeHandler {
	final GroupAlbumPhotoListActicity activity;

	PhotoListSelectTitleState(GroupAlbumPhotoListActicity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	void updateLeft() {
		activity.titleLayout.getLeftImage().setVisibility(View.GONE);
		activity.titleLayout.setLeftText(AppUtils.getLocalizedString(R.string.cancel), 0, 0, 0, null);
	}

	@Override
	void updateCenter() {
		activity.titleLayout.setMiddleTextSimple(AppUtils.getLocalizedString(R.string.group_album_select_phone), 0, null);
	}

	@Override
	void updateRight() {
		activity.titleLayout.setRightTextSimple("", 0, null);
		activity.titleLayout.getRightLabel().setVisibility(View.GONE);
	}
}

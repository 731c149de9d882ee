/*
 * Bottom actions for normal mode. Each action method performs its effect directly and returns null
 * instead of a listener: left opens the album menu, middle does nothing, and right switches to
 * edit mode.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class PhotoListNormalRightBar extends GroupAlbumPhotoListActicity.BottomActions {
	final GroupAlbumPhotoListActicity activity;

	PhotoListNormalRightBar(GroupAlbumPhotoListActicity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	View.OnClickListener leftAction() {
		// Before the menu opens, the left label is disabled and greyed with g6 for an inactive
		// group, or enabled with g2 otherwise.
		if (activity.groupInactive) {
			activity.bottomLeftText.setClickable(false);
			activity.bottomLeftText.setTextColor(AppUtils.getResColor(R.color.g6));
		} else {
			activity.bottomLeftText.setClickable(true);
			activity.bottomLeftText.setTextColor(AppUtils.getResColor(R.color.g2));
		}
		activity.showAlbumMenu();
		return null;
	}

	@Override
	View.OnClickListener middleAction() {
		return null;
	}

	@Override
	View.OnClickListener rightAction() {
		activity.enterEditMode();
		return null;
	}
}

/*
 * Configures the title bar for normal browsing. It shows a back image on the left with the left
 * text hidden, the album name in the middle, and an update label on the right in g2. The right
 * label is hidden when the group is inactive.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class PhotoListNormalTitleState extends GroupAlbumPhotoListActicity.ModeHandler {
	final GroupAlbumPhotoListActicity activity;

	PhotoListNormalTitleState(GroupAlbumPhotoListActicity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	void updateLeft() {
		activity.titleLayout.getLeftText().setVisibility(View.GONE);
		activity.titleLayout.setLeftImage(R.drawable.button_back_n_m, null);
	}

	@Override
	void updateCenter() {
		// While albumName is null, the middle title keeps whatever text it already had.
		if (activity.albumName != null) {
			activity.titleLayout.setMiddleTextSimple(activity.albumName, 0, null);
		}
	}

	@Override
	void updateRight() {
		activity.titleLayout.getRightLabel().setVisibility(View.VISIBLE);
		// The right label is made visible and colored first, then hidden again for an inactive
		// group, so its final visibility depends only on groupInactive.
		activity.titleLayout.setRightTextSimple(AppUtils.getLocalizedString(R.string.group_album_photo_updata), 0, null);
		activity.titleLayout.getRightLabel().setTextColor(activity.getResources().getColor(R.color.g2));
		if (activity.groupInactive) {
			activity.titleLayout.getRightLabel().setVisibility(View.GONE);
		} else {
			activity.titleLayout.getRightLabel().setTextColor(activity.getResources().getColor(R.color.g2));
			activity.titleLayout.getRightLabel().setVisibility(View.VISIBLE);
		}
	}
}

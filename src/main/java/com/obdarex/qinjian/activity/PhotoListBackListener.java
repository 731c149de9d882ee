/*
 * Menu click that, after the isQuickClick debounce, closes the menu dialog first and then opens
 * the info dialog through showInfoDialog.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class PhotoListBackListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;

	PhotoListBackListener(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isQuickClick(v)) {
			return;
		}
		activity.menuDialog.dismiss();
		activity.showInfoDialog();
	}
}

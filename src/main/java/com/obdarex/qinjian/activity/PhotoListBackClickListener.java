/*
 * Click handler that, unless isQuickClick rejects the tap as a repeat, just dismisses the
 * activity's menu dialog.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class PhotoListBackClickListener implements View.OnClickListener {

	final GroupAlbumPhotoListActicity activity;

	PhotoListBackClickListener(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isQuickClick(v)) {
			return;
		}
		activity.menuDialog.dismiss();
	}
}

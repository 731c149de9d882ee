/*
 * Generic click handler that dismisses the HintDialog it was built with and has no other effect on
 * the activity.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class DialogDismissListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;
	final HintDialog dialog;

	DialogDismissListener(GroupAlbumPhotoListActicity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

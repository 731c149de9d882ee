/*
 * Cancel button for a move dialog on the photo list; it only dismisses the dialog, leaving the
 * selection and the album unchanged.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class MoveCancelListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;
	final HintDialog dialog;

	MoveCancelListener(GroupAlbumPhotoListActicity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

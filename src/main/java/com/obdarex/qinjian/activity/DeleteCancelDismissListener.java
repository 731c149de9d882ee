/*
 * Click handler that dismisses the HintDialog it was built with and does nothing else; the album
 * and the selection stay as they are.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class DeleteCancelDismissListener implements View.OnClickListener {
	final GroupAlbumPhotoListActicity activity;
	final HintDialog dialog;

	DeleteCancelDismissListener(GroupAlbumPhotoListActicity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

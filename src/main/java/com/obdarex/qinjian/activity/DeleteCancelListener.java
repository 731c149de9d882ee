/*
 * Cancel button of the album-delete confirmation built by BottomDeleteClickListener; it dismisses
 * the dialog and leaves the album and the activity as they are.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class DeleteCancelListener implements View.OnClickListener {
	final BottomDeleteClickListener parent;
	final HintDialog dialog;

	DeleteCancelListener(BottomDeleteClickListener parent, HintDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

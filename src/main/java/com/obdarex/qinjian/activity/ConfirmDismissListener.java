/*
 * Closes the HintDialog it was built with; LocationSelLongClickListener attaches it as that
 * dialog's confirm button, so confirming only dismisses.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class ConfirmDismissListener implements View.OnClickListener {

	final LocationSelLongClickListener parent;
	final HintDialog dialog;

	ConfirmDismissListener(LocationSelLongClickListener parent, HintDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Closes the HintDialog it was built with; LocationSelLongClickListener attaches it as that
 * dialog's cancel button, next to the confirm one.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class CancelDismissListener implements View.OnClickListener {

	final LocationSelLongClickListener parent;
	final HintDialog dialog;

	CancelDismissListener(LocationSelLongClickListener parent, HintDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

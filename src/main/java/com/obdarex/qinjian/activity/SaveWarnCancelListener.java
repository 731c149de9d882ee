/*
 * Cancel button of the save warning shown on 2G or 3G; it closes the dialog, so no download
 * starts.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class SaveWarnCancelListener implements View.OnClickListener {
	final PhotoListSelectRightBar parent;
	final HintDialog dialog;

	SaveWarnCancelListener(PhotoListSelectRightBar parent, HintDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/**
 * Confirm button of the mobile-network save warning. It closes the dialog, then continues through
 * downloadSelectedPhotos.
 */
class SaveWarnConfirmListener implements View.OnClickListener {
	final PhotoListSelectRightBar parent;
	final HintDialog dialog;

	SaveWarnConfirmListener(PhotoListSelectRightBar parent, HintDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		parent.activity.downloadSelectedPhotos();
	}
}

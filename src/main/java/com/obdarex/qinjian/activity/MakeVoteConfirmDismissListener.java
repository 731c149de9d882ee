/*
 * Confirm handler for a HintDialog shown over MakeVoteActivity: it closes the dialog and then
 * finishes the activity, so confirming leaves the vote screen.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class MakeVoteConfirmDismissListener implements View.OnClickListener {

	final MakeVoteActivity activity;
	final HintDialog dialog;

	MakeVoteConfirmDismissListener(MakeVoteActivity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before the screen finishes.
		dialog.dismiss();
        activity.finish();
	}
}

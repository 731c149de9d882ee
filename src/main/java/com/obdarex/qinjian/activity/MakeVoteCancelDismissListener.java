/*
 * Closes only the given HintDialog on click and leaves MakeVoteActivity open; the confirm listener
 * is the one that also finishes it.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class MakeVoteCancelDismissListener implements View.OnClickListener {

	final MakeVoteActivity activity;
	final HintDialog dialog;

	MakeVoteCancelDismissListener(MakeVoteActivity activity, HintDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

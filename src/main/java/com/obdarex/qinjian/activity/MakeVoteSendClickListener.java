/*
 * Calls submit on MakeVoteActivity for each click that isQuickClick does not flag for the view.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MakeVoteSendClickListener implements View.OnClickListener {

	final MakeVoteActivity activity;

	MakeVoteSendClickListener(MakeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isQuickClick(v)) {
			activity.submit();
		}
	}
}

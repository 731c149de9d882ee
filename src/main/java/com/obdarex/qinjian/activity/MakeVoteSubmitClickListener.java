/*
 * Click handler that only calls toggleMultiSelect on MakeVoteActivity; nothing is submitted here.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MakeVoteSubmitClickListener implements View.OnClickListener {

	final MakeVoteActivity activity;

	MakeVoteSubmitClickListener(MakeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleMultiSelect();
	}
}

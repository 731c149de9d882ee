/*
 * Click handler that only calls toggleAddItem on MakeVoteActivity; the clicked view is not used.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MakeVoteOptionClickListener implements View.OnClickListener {

	final MakeVoteActivity activity;

	MakeVoteOptionClickListener(MakeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleAddItem();
	}
}

/*
 * Sends this click through the activity's onBackPressed, so it behaves as the system back key
 * does.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MakeVoteBackClickListener implements View.OnClickListener {

	final MakeVoteActivity activity;

	MakeVoteBackClickListener(MakeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

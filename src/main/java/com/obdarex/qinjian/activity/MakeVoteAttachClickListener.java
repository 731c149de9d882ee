/*
 * Click handler that only calls toggleAnon on MakeVoteActivity; the clicked view is not used.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MakeVoteAttachClickListener implements View.OnClickListener {

	final MakeVoteActivity activity;

	MakeVoteAttachClickListener(MakeVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleAnon();
	}
}

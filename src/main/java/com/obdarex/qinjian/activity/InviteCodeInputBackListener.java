/*
 * Click listener that finishes the owning activity, whichever view was clicked.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class InviteCodeInputBackListener implements View.OnClickListener {

	final InviteCodeInputActivity activity;

	InviteCodeInputBackListener(InviteCodeInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}

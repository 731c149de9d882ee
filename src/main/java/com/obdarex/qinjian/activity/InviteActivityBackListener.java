/*
 * Back click: finishes the activity only when activity.handleBackClick, given the clicked view,
 * returns false.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class InviteActivityBackListener implements View.OnClickListener {

	final InviteActivity activity;

	InviteActivityBackListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.handleBackClick(v)) {
			activity.finish();
		}
	}

}

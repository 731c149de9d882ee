/*
 * Close click: behaves like the back listener and finishes only when handleBackClick with the
 * clicked view returns false.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class InviteActivityCloseListener implements View.OnClickListener {

	final InviteActivity activity;

	InviteActivityCloseListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.handleBackClick(v)) {
			activity.finish();
		}
	}

}

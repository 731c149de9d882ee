/*
 * Click listener that finishes the owning activity; the clicked view is not used.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class InviteCodeInfoBackListener implements View.OnClickListener {

	final InviteCodeInfoActivity activity;

	InviteCodeInfoBackListener(InviteCodeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}

package com.obdarex.qinjian.activity;

import android.view.View;

/** Close the activity */
class UpdateGroupInfoClickListener implements View.OnClickListener {

	final UpdateGroupInfoActivity activity;

	UpdateGroupInfoClickListener(UpdateGroupInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps that isQuickClick flags are dropped, so repeated taps do nothing.
		if (activity.isQuickClick(v)) {
			return;
		}
		activity.finish();
	}
}

package com.obdarex.qinjian.activity;

import android.view.View;

/** Save the name */
class UpdateNameSaveClickListener implements View.OnClickListener {

	final UpdateNameActivity activity;

	UpdateNameSaveClickListener(UpdateNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Quick repeated taps are dropped, so saveName runs once per accepted tap.
		if (activity.isQuickClick(v)) {
			return;
		}
		activity.saveName();
	}
}

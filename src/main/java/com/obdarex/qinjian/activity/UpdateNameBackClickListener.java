package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Closes the name editor without saving.
 */
class UpdateNameBackClickListener implements View.OnClickListener {

	final UpdateNameActivity activity;

	UpdateNameBackClickListener(UpdateNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Closes the sex editor without saving.
 */
class UpdateSexBackClickListener implements View.OnClickListener {

	final UpdateSexActivity activity;

	UpdateSexBackClickListener(UpdateSexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}

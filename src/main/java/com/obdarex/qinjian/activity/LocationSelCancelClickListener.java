package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Dismisses LocationSelActivity's location dialog and then finishes the activity, so cancelling
 * the dialog also leaves the screen.
 */
class LocationSelCancelClickListener implements View.OnClickListener {

	final LocationSelActivity activity;

	LocationSelCancelClickListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.locationDialog.dismiss();
		activity.finish();
	}
}

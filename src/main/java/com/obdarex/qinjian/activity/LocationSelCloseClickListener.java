package com.obdarex.qinjian.activity;

import android.view.View;

/**
 * Finishes the location select screen on click, unless isQuickClick returns true for the clicked
 * view.
 */
class LocationSelCloseClickListener implements View.OnClickListener {

	final LocationSelActivity activity;

	LocationSelCloseClickListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isQuickClick(v)) {
			activity.finish();
		}
	}
}

/*
 * Dismisses the location dialog, then asks LocationHelper to start locating for this activity,
 * passing -1L and false as given.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.location.LocationHelper;

class LocationSelPickClickListener implements View.OnClickListener {

	final LocationSelActivity activity;

	LocationSelPickClickListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.locationDialog.dismiss();
		LocationHelper.getInstance().startLocation(activity, -1L, false);
	}
}

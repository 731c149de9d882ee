package com.obdarex.qinjian.activity;

import android.view.View;

/** Back to the parent activity */
class WorldNotifyBackClickListener implements View.OnClickListener {

	/**
	 * Closes the notify list.
	 */
	final WorldNotifyListActivity activity;

	WorldNotifyBackClickListener(WorldNotifyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

package com.obdarex.qinjian.activity;

/**
 * Only ends the loading state; the list is left as it is.
 */
class WorldNotifyRefreshRunnable implements Runnable {

	final WorldNotifyListActivity activity;

	WorldNotifyRefreshRunnable(WorldNotifyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideLoading();
	}

}

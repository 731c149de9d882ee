package com.obdarex.qinjian.activity;

/**
 * Only ends the loading state; the list is left as it is.
 */
class WorldNotifyReloadRunnable implements Runnable {

	final WorldNotifyListActivity activity;

	WorldNotifyReloadRunnable(WorldNotifyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideLoading();
	}
}

/*
 * Dismisses the loading dialog of the About activity it holds each time it is run.
 */
package com.obdarex.qinjian.activity;

class AboutRefreshRunnable implements Runnable {

	final AboutActivity activity;

	AboutRefreshRunnable(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoadingDialog();
	}
}

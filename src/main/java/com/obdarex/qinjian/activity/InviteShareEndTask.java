/*
 * On the UI thread, hides the invite activity's loading once a share succeeds.
 */
package com.obdarex.qinjian.activity;

class InviteShareEndTask implements Runnable {

	final InviteShareCallback listener;

	InviteShareEndTask(InviteShareCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.hideLoading();
	}

}

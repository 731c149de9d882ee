/*
 * On the UI thread, shows the invite activity's loading when a share starts.
 */
package com.obdarex.qinjian.activity;

class InviteShareStartTask implements Runnable {

	final InviteShareCallback listener;

	InviteShareStartTask(InviteShareCallback listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.showLoading();
	}

}

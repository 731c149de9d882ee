/*
 * After a failed share, shows the share_failed toast unless the code is 5050, then always hides
 * the loading.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class InviteShareFailureTask implements Runnable {

	final InviteShareCallback listener;

	final int resultCode;

	InviteShareFailureTask(InviteShareCallback listener, int resultCode) {
		this.listener = listener;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		if (resultCode != 5050) {
			ToastUtils.show(R.string.share_failed);
		}
		listener.activity.hideLoading();
	}

}

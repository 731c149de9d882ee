package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** Join request result */
class UserInfoConfirmJoinRunnable implements Runnable {

	final UserInfoConfirmActivity activity;
	final boolean success;
	final int code;
	final String message;

	UserInfoConfirmJoinRunnable(UserInfoConfirmActivity activity, boolean success, int code,
								String message) {
		this.activity = activity;
		this.success = success;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		// Loading is hidden before any outcome.
		activity.hideLoading();

		if (success) {
			// When groupVerify is 0 the join text is always shown; otherwise code 3 picks it.
			if (activity.groupVerify != 0) {
				if (code == 3) {
					ToastUtils.show(R.string.userinfoconfirm_join_success);
				} else {
					ToastUtils.show(R.string.userinfoconfirm_success);
				}
			} else {
				ToastUtils.show(R.string.userinfoconfirm_join_success);
			}
			// Only success closes the screen; a failure shows the message and stays open.
			activity.finish();
		} else {
			ToastUtils.show(message);
		}
	}

}

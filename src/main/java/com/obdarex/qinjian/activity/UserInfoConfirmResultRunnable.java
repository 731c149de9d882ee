package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** Join request result */
class UserInfoConfirmResultRunnable implements Runnable {

	final UserInfoConfirmActivity activity;
	final boolean success;
	final int code;
	final String message;

	UserInfoConfirmResultRunnable(UserInfoConfirmActivity activity, boolean success, int code,
								  String message) {
		this.activity = activity;
		this.success = success;
		this.code = code;
		this.message = message;
	}

	@Override
	public void run() {
		// Same as the join result but without the groupVerify check: code 3 shows the join text.
		activity.hideLoading();
		if (success) {
			if (code == 3) {
				ToastUtils.show(R.string.userinfoconfirm_join_success);
			} else {
				ToastUtils.show(R.string.userinfoconfirm_success);
			}
			activity.finish();
		} else {
			ToastUtils.show(message);
		}
	}
}

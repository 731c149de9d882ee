/*
 * Handles an invite response on the fragment. It always clears the loading state first. For event
 * 4124 it then either confirms success and closes the page or shows the server's message.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class InviteResultRunnable implements Runnable {
	private final InviteGroupMemberListFragment fragment;
	private final ResponseEntity result;

	InviteResultRunnable(InviteGroupMemberListFragment fragment, ResponseEntity result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		// This runs before the null check, so the loading dialog goes away even when there is no
		// result or the event id is not handled.
		fragment.dismissLoading();
		if (result != null) {
			switch (result.getEventId()) {
				case 4124:
					if (result.getResultCode() == 0) {
						ToastUtils.showIconToast(R.drawable.icon_yifasong_n_m, R.string.invite_send_success);
						fragment.closePage();
					} else {
						ToastUtils.show(result.getResultMsg());
					}
					break;
				default:
					break;
			}
		}
	}
}

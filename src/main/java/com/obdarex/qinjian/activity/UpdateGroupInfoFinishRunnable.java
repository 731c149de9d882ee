package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ServerInfoPacket;
import com.obdarex.qinjian.util.ToastUtils;

/** Group info updated */
class UpdateGroupInfoFinishRunnable implements Runnable {

	final ResponseEntity result;
	final UpdateGroupInfoActivity activity;

	UpdateGroupInfoFinishRunnable(UpdateGroupInfoActivity activity, ResponseEntity result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		// Loading is hidden whatever the result code is.
		activity.hideLoading();

		if (result.getResultCode() == 0) {
			ServerInfoPacket groupResult = (ServerInfoPacket) result;
		} else {
			ToastUtils.show(result.getResultMsg());
		}
	}
}

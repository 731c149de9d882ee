/*
 * Applies the master-appointment response. Loading is always dismissed first. For event 4122,
 * result code 0 shows a success toast and closes the screen, while any other code shows the server
 * message and resets the selection.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.util.ToastUtils;

class MasterAppointResultRunnable implements Runnable{

	private final GroupMasterAppointFragment fragment;
	private final ResponseEntity result;

	MasterAppointResultRunnable(GroupMasterAppointFragment fragment, ResponseEntity result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.dismissLoading();
		if (result != null) {
			switch (result.getEventId()) {
				case 4122:
					if (result.getResultCode() == 0) {
						ToastUtils.show("委派成功");
						fragment.hideKeyboardAndFinish();
					} else {
						ToastUtils.show(result.getResultMsg());
            //刷新界面
            fragment.adapter.clearSelection();
            fragment.adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	}

}

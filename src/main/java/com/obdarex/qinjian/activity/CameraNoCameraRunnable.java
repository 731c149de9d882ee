/*
 * Shows the no_camera_start string resource as a toast through ToastUtils each time it runs.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class CameraNoCameraRunnable implements Runnable {

	final CameraActivity activity;

	CameraNoCameraRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtils.show(R.string.no_camera_start);
	}
}

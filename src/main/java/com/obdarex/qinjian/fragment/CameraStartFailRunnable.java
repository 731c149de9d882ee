/*
 * Each time it runs, shows the no_camera_start string resource as a toast; nothing on the fragment
 * is changed.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class CameraStartFailRunnable implements Runnable {

	final ChatModeCameraFragment fragment;

	CameraStartFailRunnable(ChatModeCameraFragment cameraFragment) {
		this.fragment = cameraFragment;
	}

	@Override
	public void run() {
		ToastUtils.show(R.string.no_camera_start);
	}
}

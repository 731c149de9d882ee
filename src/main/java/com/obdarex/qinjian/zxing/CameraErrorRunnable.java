package com.obdarex.qinjian.zxing;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * The camera could not be opened: says so and closes the scanner.
 */
class CameraErrorRunnable implements Runnable {
    final CaptureActivity activity;

    CameraErrorRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.show(R.string.qrcode_camera_failed);
        activity.finish();
    }
}

package com.obdarex.qinjian.zxing;

/**
 * Scans again after a result that could not be used.
 */
class RestartRunnable implements Runnable {
    final CaptureActivity activity;

    RestartRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.restartPreview(0);
    }
}

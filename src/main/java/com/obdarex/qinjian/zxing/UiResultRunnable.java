package com.obdarex.qinjian.zxing;

import android.text.TextUtils;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * The server's answer to a scanned login code: success closes the scanner, a failure shows the
 * server's message and scans again.
 */
class UiResultRunnable implements Runnable {
    final CaptureActivity activity;
    final ResponseEntity response;

    UiResultRunnable(CaptureActivity activity, ResponseEntity response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        if (response.getResultCode() == 0) {
            ToastUtils.show(R.string.qrcode_invite_success);
            activity.finish();
        } else {
            if (!TextUtils.isEmpty(response.getResultMsg())) {
                ToastUtils.show(response.getResultMsg());
            }
            activity.restartPreview(3 * 1000);
        }
    }
}

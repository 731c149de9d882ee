package com.obdarex.qinjian.zxing;

import android.view.View;

import com.obdarex.qinjian.activity.UserQRCodeActivity;

/**
 * Shows my own QR code, for the other person to scan instead.
 */
class MyQrCodeClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    MyQrCodeClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserQRCodeActivity.start(activity);
    }
}

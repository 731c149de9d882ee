package com.obdarex.qinjian.zxing;

import android.view.View;

/**
 * The title bar's back button closes the scanner.
 */
class BackClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    BackClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

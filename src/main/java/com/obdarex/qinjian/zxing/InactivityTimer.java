package com.obdarex.qinjian.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan while it is in the foreground, so the
 * camera is not left running.
 */
final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };
    private boolean resumed;

    InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    void onActivity() {
        handler.removeCallbacks(finisher);
        if (resumed) {
            handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
        }
    }

    void onResume() {
        resumed = true;
        onActivity();
    }

    void onPause() {
        resumed = false;
        handler.removeCallbacks(finisher);
    }
}

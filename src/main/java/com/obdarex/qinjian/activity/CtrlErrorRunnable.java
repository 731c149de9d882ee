/*
 * Ends the loading state on the one-set menu screen and toasts why a control failed.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** A control failed (the device is not connected, or refused). */
class CtrlErrorRunnable implements Runnable {
    private final QLoveOneSetMenuActivity activity;
    private final String message;

    CtrlErrorRunnable(QLoveOneSetMenuActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.hideLoading();
        // A null or empty message falls back to the generic request-failed string, so a toast
        // always appears.
        ToastUtils.show(TextUtils.isEmpty(message) ? activity.getString(R.string.qlove_setting_request_fail) : message);
    }
}

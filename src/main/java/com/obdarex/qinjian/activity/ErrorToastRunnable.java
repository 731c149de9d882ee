/*
 * Turns a failed device add into a toast: the given message when it has text, otherwise the
 * general request-failure string.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** The device could not be added: the reason (or the general failure) shows. */
class ErrorToastRunnable implements Runnable {
    private final AddNewQloveDeviceActivity activity;
    private final int code;
    private final String message;

    ErrorToastRunnable(AddNewQloveDeviceActivity activity, int code, String message) {
        this.activity = activity;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Null and a zero-length message both fall back to the resource string, so the toast
        // always has text.
        if (message == null || message.length() == 0) {
            ToastUtils.show(R.string.qlove_setting_request_fail);
        } else {
            ToastUtils.show(message);
        }
    }
}

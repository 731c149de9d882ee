/*
 * Bound to the main looper, so a message sent from any thread is handled on the UI thread.
 */
package com.obdarex.qinjian.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1 redraws the device page on the main thread. */
class DeviceRefreshHandler extends Handler {
    private final DevicePagerNewFragment fragment;

    DeviceRefreshHandler(DevicePagerNewFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other codes are ignored, and nothing is redrawn once getView returns null.
        if (msg.what == 1 && fragment.getView() != null) {
            fragment.refreshView();
        }
    }
}

/*
 * Shows the outcome of a device cache clear as a toast. The sender picks the case by the message's
 * what value.
 */
package com.obdarex.qinjian.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

/** 0: the device is clearing; 1: failed; 2: failed with the reason under "msg". */
class ClearCacheHandler extends Handler {
    private final QLoveClearCacheActivity activity;

    ClearCacheHandler(QLoveClearCacheActivity activity) {
        // Binding to the main looper makes handleMessage run on the UI thread, whatever thread
        // creates the handler or sends to it.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value other than 0, 1 or 2 is ignored, and no toast appears.
        switch (msg.what) {
            case 0:
                ToastUtils.show(R.string.qlove_onesetmenu_clean_device_success);
                break;
            case 1:
                ToastUtils.show(R.string.qlove_setting_request_fail);
                break;
            case 2:
                // The text comes from the message's data bundle, so the sender must put it there
                // under the key "msg".
                ToastUtils.show(msg.getData().getString("msg"));
                break;
        }
    }
}

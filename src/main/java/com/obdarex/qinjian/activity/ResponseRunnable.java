package com.obdarex.qinjian.activity;

import android.app.Activity;

import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** The contacts were put on the device: the screen closes with success; else the reason shows. */
class ResponseRunnable implements Runnable {
    private final ContactNextActivity activity;
    private final DeviceEvent event;

    ResponseRunnable(ContactNextActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (event.getResultCode() == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.show(event.getResultMsg());
        }
    }
}

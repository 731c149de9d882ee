package com.obdarex.qinjian.activity;

import android.app.Activity;

import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** The contact was saved (or could not be): the editor closes with its result, or shows why. */
class ContactEditOtherEventTask implements Runnable {
    private final ContactEditOtherActivity activity;
    private final DeviceEvent event;

    ContactEditOtherEventTask(ContactEditOtherActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (event.getResultCode() == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (event.getResultMsg() != null) {
            ToastUtils.show(event.getResultMsg());
        }
    }
}

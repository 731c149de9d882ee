/*
 * Handles device events on the card screen, of which only unbind replies count. Result code 0
 * finishes the screen; any other code shows the reply's message when there is one.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** The unbind's answer: the card closes when the device is gone, else the reason shows. */
class NoFamilyContactResponseRunnable implements Runnable {
    private final NoFamilyContactActivity activity;
    private final DeviceEvent event;

    NoFamilyContactResponseRunnable(NoFamilyContactActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Events of other types return before the loading view is touched, so it stays up until
        // the unbind reply arrives.
        if (event.getType() != ContactController.EVENT_UNBIND) {
            return;
        }
        activity.hideLoading();
        if (event.getResultCode() == 0) {
            activity.finish();
        } else if (event.getResultMsg() != null) {
            ToastUtils.show(event.getResultMsg());
        }
    }
}

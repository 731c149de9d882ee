/*
 * Reacts to a device event on the contact card screen. Only contact delete, contact update and
 * unbind events are handled. For those, loading ends and the card either closes or toasts the
 * failure.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** The contact was deleted or changed (or the device unbound): the card closes; a failure shows why. */
class ContactDetailsEventTask implements Runnable {
    private final ContactDetailsActivity activity;
    private final DeviceEvent event;

    ContactDetailsEventTask(ContactDetailsActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        int type = event.getType();
        // Other event types return before hideLoading, so an unrelated event leaves the loading
        // indicator as it is.
        if (type != ContactController.EVENT_CONTACT_DELETE && type != ContactController.EVENT_CONTACT_UPDATE
                && type != ContactController.EVENT_UNBIND) {
            return;
        }
        activity.hideLoading();
        // A result code of 0 means success. A non-zero code with a null message ends loading
        // without any toast.
        if (event.getResultCode() == 0) {
            activity.finish();
        } else if (event.getResultMsg() != null) {
            ToastUtils.show(event.getResultMsg());
        }
    }
}

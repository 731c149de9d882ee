/*
 * Handles device events for the contact editor. A device-info event fills the name and phone
 * fields from ContactController's cached device list. Any other event is treated as a save result:
 * it either closes the editor with RESULT_OK or toasts the error.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * The device's data came (it fills the fields) or was saved (the editor closes with its result),
 * or shows why not.
 */
class ContactEditEventTask implements Runnable {
    private final ContactEditActivity activity;
    private final DeviceEvent event;

    ContactEditEventTask(ContactEditActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Loading ends for every event type, before the type is checked.
        activity.hideLoading();
        if (event.getType() == ContactController.EVENT_DEVICE_INFO) {
            for (JyQLoveDeviceInfo info : ContactController.getDevices()) {
                // Devices are matched by uid. If several cached entries share it, the last one's
                // values stay in the fields. With no match, the fields are left unchanged.
                if (info.getUid() == activity.deviceInfo.getUid()) {
                    activity.nameEdit.setText(info.getName());
                    activity.phoneEdit.setText(info.getQMobile());
                }
            }
            // A device-info event never reaches the result-code check, so it cannot close the
            // editor.
            return;
        }
        if (event.getResultCode() == 0) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (event.getResultMsg() != null) {
            ToastUtils.show(event.getResultMsg());
        }
    }
}

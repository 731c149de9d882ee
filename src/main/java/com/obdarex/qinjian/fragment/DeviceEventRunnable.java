/*
 * Handles one device event for the device page. A successful device-info event looks up the shown
 * device by uid in the contact controller's list, copies the page's role and remark onto that
 * fresh entry and passes it to setDeviceInfo. Every other case, including no uid match, posts
 * message 1 to uiHandler.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.event.DeviceEvent;

/** A device event for the page: fresh device data replaces the page's, then the page redraws. */
class DeviceEventRunnable implements Runnable {
    private final DevicePagerNewFragment fragment;
    private final DeviceEvent event;

    DeviceEventRunnable(DevicePagerNewFragment fragment, DeviceEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        // All three must hold: an info event, result code 0 and a device already on the page.
        if (event.getType() == ContactController.EVENT_DEVICE_INFO && event.getResultCode() == 0 && fragment.deviceInfo != null) {
            for (JyQLoveDeviceInfo info : ContactController.getDevices()) {
                if (info.getUid() == fragment.deviceInfo.getUid()) {
                    // The fresh entry takes its role and remark from the page's old object.
                    info.setRole(fragment.deviceInfo.getRole());
                    info.setRemark(fragment.deviceInfo.getRemark());
                    fragment.setDeviceInfo(info);
                    // A match returns here without posting message 1.
                    return;
                }
            }
        }
        fragment.uiHandler.sendEmptyMessage(1);
    }
}

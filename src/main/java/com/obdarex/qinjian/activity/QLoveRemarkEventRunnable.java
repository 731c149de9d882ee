/*
 * Handles the device's answer to a remark change on the activity's behalf, checking the event
 * type, then the result code, then storing, announcing and returning the remark.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.qinjian.util.ToastUtils;

/**
 * The remark was stored: the device takes it, its card hears of it ("remarkUpdate") and the
 * caller gets it back; a failure shows why.
 */
class QLoveRemarkEventRunnable implements Runnable {
    private final QLoveRemarkNameSettingActivity activity;
    private final DeviceEvent event;

    QLoveRemarkEventRunnable(QLoveRemarkNameSettingActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Other device events reach this runnable too, so they are ignored here and leave the
        // loading dialog showing.
        if (event.getType() != ContactController.EVENT_REMARK) {
            return;
        }
        activity.hideLoading();
        // A nonzero result code is a failure: the toast shows the device's message, and the screen
        // stays open so the remark can be tried again.
        if (event.getResultCode() != 0) {
            ToastUtils.show(event.getResultMsg());
            return;
        }
        // The remark goes into the device info before the broadcast and the result are built, so
        // both carry the new name.
        activity.deviceInfo.setRemark(activity.remarkName);
        Intent update = new Intent("remarkUpdate");
        update.putExtra("uid", activity.deviceInfo.getUid());
        update.putExtra("remark", activity.remarkName);
        activity.sendBroadcast(update);
        Intent result = new Intent();
        result.putExtra("remark", activity.remarkName);
        result.putExtra("name", activity.deviceInfo.getName());
        result.putExtra("avatar", activity.deviceInfo.getAvatar());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}

/*
 * Confirm handler for the unbind prompt on the settings screen; it holds the screen and its
 * dialog.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.util.HintDialog;

/** Unbinding confirmed: the device is taken off this account and the settings close. */
class UnbindConfirmListener implements View.OnClickListener {
    private final QLoveSettingActivity activity;
    private final HintDialog dialog;

    UnbindConfirmListener(QLoveSettingActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog goes first, then the unbind request for the device's uid is issued, and only
        // after that does the settings screen finish.
        dialog.dismiss();
        ContactController.unbindDevice(activity.deviceInfo.getUid());
        activity.finish();
    }
}

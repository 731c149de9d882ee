package com.obdarex.qinjian.activity;

import android.view.View;

/** A taken favourite slot: another of the device's contacts goes into it. */
class OnEditDialogConfirm implements View.OnClickListener {
    private final QLoveContactActivity activity;

    OnEditDialogConfirm(QLoveContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QLoveOneMenuDeviceContactActivity.start(activity, activity.deviceInfo, QLoveContactActivity.REQUEST_PICK_CONTACT);
    }
}

package com.obdarex.qinjian.activity;

import android.view.View;

/** An empty favourite slot: one of the device's contacts goes into it. */
class OnAddDialogConfirm implements View.OnClickListener {
    private final QLoveContactActivity activity;

    OnAddDialogConfirm(QLoveContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QLoveOneMenuDeviceContactActivity.start(activity, activity.deviceInfo, QLoveContactActivity.REQUEST_PICK_CONTACT);
    }
}

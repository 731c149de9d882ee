package com.obdarex.qinjian.activity;

import android.view.View;

/** "Add": a new contact for the device (from the phone book, a number or an account). */
class ContactAddListener implements View.OnClickListener {
    private final QLoveOneMenuDeviceContactActivity activity;

    ContactAddListener(QLoveOneMenuDeviceContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QLoveAddDeviceContactActivity.start(activity, activity.deviceInfo);
    }
}

package com.obdarex.qinjian.activity;

import android.view.View;

/** "+": a new contact for the device (from the phone book or typed). */
class TitleAddClickListener implements View.OnClickListener {
    private final QLoveContactActivity activity;

    TitleAddClickListener(QLoveContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QLoveAddAllContactActivity.start(activity, activity.deviceInfo, QLoveContactActivity.REQUEST_PICK_CONTACT);
    }
}

package com.obdarex.qinjian.activity;

import android.view.View;

/** The contacts' "+": picks a contact (or types one) to add to the device. */
class ContactAddClickListener implements View.OnClickListener {
    private final QLoveAllContactsActivity activity;

    ContactAddClickListener(QLoveAllContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QLoveAddAllContactActivity.start(activity, activity.deviceInfo, QLoveAllContactsActivity.REQUEST_ADD_CONTACT);
    }
}

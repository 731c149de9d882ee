package com.obdarex.qinjian.activity;

import android.view.View;

/** The contact card's "edit": opens the contact's editor; its result closes the card. */
class ContactDetailsEditClickListener implements View.OnClickListener {
    private final ContactDetailsActivity activity;

    ContactDetailsEditClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        ContactEditOtherActivity.start(activity, activity.deviceInfo, activity.currentContact, activity.position);
    }
}

/*
 * Deletes the contact shown on the card. The card's menu closes, loading shows, and
 * ContactController gets a delete for that contact's id on the screen's device.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.controller.ContactController;

/** The contact card's "delete": takes the contact off the device. */
class ContactDetailsDeleteClickListener implements View.OnClickListener {
    private final ContactDetailsActivity activity;

    ContactDetailsDeleteClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.showLoading();
        // The single id is wrapped in a one-element array. ContactDetailsEventTask reacts to the
        // resulting delete event.
        ContactController.deleteContacts(activity.deviceInfo.getUid(), new String[]{activity.currentContact.getContactId()});
    }
}

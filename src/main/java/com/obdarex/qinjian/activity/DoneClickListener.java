package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.controller.ContactController;

/** Puts the listed phone-book contacts on the device, each as family or common as chosen. */
class DoneClickListener implements View.OnClickListener {
    private final ContactNextActivity activity;

    DoneClickListener(ContactNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.deviceInfo == null || activity.checkStates.isEmpty()) {
            return;
        }
        activity.showLoading();
        ContactController.inviteContacts(activity.deviceInfo.getUid(), activity.phoneNumbers,
                activity.selectedNames, activity.checkStates);
    }
}

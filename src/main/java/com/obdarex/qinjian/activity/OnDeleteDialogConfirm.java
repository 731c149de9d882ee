/*
 * Empties the slot chosen earlier (pendingPosition): it finds the device contact at that position
 * and sends it again through setCommonContact with position -1, keeping its guid, group id, type
 * and avatar.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;

/** A taken favourite slot is emptied (its contact stays a contact of the device). */
class OnDeleteDialogConfirm implements View.OnClickListener {
    private final QLoveContactActivity activity;

    OnDeleteDialogConfirm(QLoveContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The menu closes first, so it is gone even when nothing is sent.
        activity.menuDialog.dismiss();
        if (activity.deviceContacts == null) {
            return;
        }
        // Only the first contact at that position is changed; when none matches, nothing is sent
        // and no loading view shows.
        for (JyQLoveContact contact : activity.deviceContacts) {
            if (contact.getPosition() == activity.pendingPosition) {
                activity.showLoading();
                ContactController.setCommonContact(activity.deviceInfo.getUid(), contact.getGuid(), contact.getTarGid(), -1,
                        contact.getType(), contact.getAvatar());
                break;
            }
        }
        // Cleared after the search whether or not a contact matched, so a later action cannot act
        // on the old slot.
        activity.pendingPosition = -1;
    }
}

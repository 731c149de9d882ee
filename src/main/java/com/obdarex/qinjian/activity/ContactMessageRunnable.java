/*
 * Updates the device contacts screen from a CallEvent. An error is toasted. A non-list event
 * triggers a new contact request. A list event loads the controller's cached contacts into the
 * adapter and toggles the empty view.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.qinjian.util.ToastUtils;

/** A device-contacts answer: a list shows, a change loads the list again, a failure shows why. */
class ContactMessageRunnable implements Runnable {
    private final QLoveOneMenuDeviceContactActivity activity;
    private final CallEvent event;

    ContactMessageRunnable(QLoveOneMenuDeviceContactActivity activity, CallEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.hideLoading();
        // A non-null error string counts as failure whatever the event type, and the shown list is
        // left as it was.
        if (event.getError() != null) {
            ToastUtils.show(event.getError());
            return;
        }
        if (event.getType() != ContactController.EVENT_CONTACT_LIST) {
            ContactController.requestContacts(activity.deviceInfo.getUid(), 0L);
            return;
        }
        // Unlike ContactEventRunnable, this uses the controller's list as returned, without
        // copying or sorting it.
        activity.allContacts = ContactController.getContacts(activity.deviceInfo.getUid());
        // The empty view shows only when the device has no contacts.
        activity.emptyView.setVisibility(activity.allContacts.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        activity.contactAdapter.setData(activity.allContacts);
    }
}

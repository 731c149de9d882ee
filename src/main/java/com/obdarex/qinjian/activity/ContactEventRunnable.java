/*
 * One class serves two contact screens. Each constructor sets exactly one of the two activity
 * fields, and run branches on which one is non-null. A successful list event rebuilds that
 * screen's data from ContactController's cache. Any other successful event asks for the contacts
 * again with 0L.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.controller.ContactController;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A device-contacts answer for the contact screens: a list shows (sorted by name), a change
 * (add, edit, delete, favourite) loads the list again, a failure ends the wait and shows why.
 */
class ContactEventRunnable implements Runnable {
    private final QLoveAllContactsActivity allContacts;
    private final QLoveContactActivity contacts;
    private final ResponseEntity event;

    ContactEventRunnable(QLoveAllContactsActivity activity, ResponseEntity event) {
        this.allContacts = activity;
        this.contacts = null;
        this.event = event;
    }

    ContactEventRunnable(QLoveContactActivity activity, ResponseEntity event) {
        this.allContacts = null;
        this.contacts = activity;
        this.event = event;
    }

    @Override
    public void run() {
        // Both screens are reached through their shared base type for hideLoading. The device uid
        // is taken from whichever screen is set.
        QinJianBaseActivity activity = allContacts != null ? allContacts : contacts;
        long deviceUid = allContacts != null ? allContacts.deviceInfo.getUid() : contacts.deviceInfo.getUid();
        activity.hideLoading();
        if (event.getResultCode() != 0) {
            if (event.getResultMsg() != null) {
                ToastUtils.show(event.getResultMsg());
            }
            // Only the all-contacts screen switches to its error view, and only when the failed
            // request was the list itself.
            if (allContacts != null && event.getType() == ContactController.EVENT_CONTACT_LIST) {
                allContacts.showError();
            }
            return;
        }
        if (event.getType() != ContactController.EVENT_CONTACT_LIST) {
            // After a successful change, the all-contacts screen leaves edit mode before the list
            // is requested again.
            if (allContacts != null && allContacts.contactAdapter.isEditMode()) {
                allContacts.exitEditMode();
            }
            ContactController.requestContacts(deviceUid, 0L);
            return;
        }
        // The cached contacts are copied into a new ArrayList before sorting, so the sort does not
        // reorder the list the controller returned.
        List<JyQLoveContact> list = new ArrayList<>(ContactController.getContacts(deviceUid));
        Collections.sort(list, JyQLoveContact.comparator);
        if (allContacts != null) {
            allContacts.allContacts = list;
            // Both fields point at the same sorted list, so the filtered view starts out equal to
            // the full list.
            allContacts.filteredContacts = list;
            // usedIndexes is cleared and refilled from every contact's index, so indexes of
            // contacts no longer in the list drop out.
            allContacts.usedIndexes.clear();
            for (JyQLoveContact c : list) {
                allContacts.usedIndexes.add(c.getIndex());
            }
            allContacts.showContent();
            allContacts.contactAdapter.setContacts(list);
        } else {
            contacts.allContacts = list;
            // Favourite contacts are fetched separately and set unsorted, while the adapter
            // receives the sorted full list.
            contacts.deviceContacts = ContactController.getFavouriteContacts(deviceUid);
            contacts.adapter.setData(list);
            contacts.refreshCircleMenu();
        }
    }
}

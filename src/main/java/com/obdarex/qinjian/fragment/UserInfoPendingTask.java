/*
 * Lays out UserInfoFragment from its loaded contacts. It shows the operate view only when contacts
 * exist, moves the contact with group id 0 into the separate world row, and gives the rest to the
 * info adapter.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.feed.MessageTextUtils;

class UserInfoPendingTask implements Runnable {

    final UserInfoFragment fragment;

    UserInfoPendingTask(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Visibility is decided before the removal below, so a list holding only the group-0
        // contact still shows the operate view.
        if (fragment.contacts.isEmpty()) {
            fragment.operateView.setVisibility(View.GONE);
        } else {
            fragment.operateView.setVisibility(View.VISIBLE);
        }
        // Display user as a item in World list.

        Contact contact;
        // Only the last group-0 contact is moved, then removed so the adapter doesn't list it
        // twice; it becomes fragment.contact for UserInfoGroupClickListener.
        for (int i = fragment.contacts.size() - 1; i >= 0; i--) {
            contact = fragment.contacts.get(i);
            if (contact.getGroupId() == 0) {
                fragment.contact = contact;
                fragment.worldLayout.setVisibility(View.VISIBLE);
                fragment.worldNameView.setText(MessageTextUtils
                        .groupDisplayName(contact.getDetail()));
                ImageHelper.displayAvatar(
                        MessageTextUtils.fullGroupName(contact.getDetail()),
                        R.drawable.button_niming_n_s, fragment.worldAvatarView);
                fragment.contacts.remove(i);
                break;
            }
        }

        fragment.infoAdapter.setData(fragment.contacts, fragment.userProfiles);
    }
}

/*
 * Opens GroupUserInfoConfirmActivity for the fragment's current contact, passing its group id and
 * uid; while no contact is set the click does nothing. UserInfoPendingTask sets that contact.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;

class UserInfoGroupClickListener implements View.OnClickListener {

    final UserInfoFragment fragment;

    UserInfoGroupClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.contact != null) {
            GroupUserInfoConfirmActivity.start(fragment.host,
                    fragment.contact.getGroupId(), fragment.contact.getUid());
        }
    }
}

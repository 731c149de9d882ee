/*
 * Copies the checkbox state into the new group's public discuss flag, writing 1 when checked and 0
 * when unchecked. The view id passed in plays no part.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.CheckBoxView;

class GroupOpenInviteCheckListener implements CheckBoxView.OnCheckedChangeListener {

    final CreateGroupOpenSettingFragment fragment;

    GroupOpenInviteCheckListener(CreateGroupOpenSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(int id,boolean check) {

        if (check) {
            fragment.createGroupActivity.groupInfo.setPublicDiscuss(1);
        } else {
            fragment.createGroupActivity.groupInfo.setPublicDiscuss(0);
        }
    }
}

/*
 * Maps the checkbox state onto the group being created: checked sets verify to 1 and unchecked
 * sets it to 0, whatever the id argument.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.CheckBoxView;

class GroupOpenCheckListener implements CheckBoxView.OnCheckedChangeListener {

    final CreateGroupOpenSettingFragment fragment;

    GroupOpenCheckListener(CreateGroupOpenSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(int id,boolean check) {
        if (check) {
            fragment.createGroupActivity.groupInfo.setVerify(1);
        } else {
            fragment.createGroupActivity.groupInfo.setVerify(0);
        }
    }
}

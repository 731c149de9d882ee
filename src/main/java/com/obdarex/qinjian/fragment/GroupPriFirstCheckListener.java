/*
 * Handles checking the first of the three audit options. It sets verify to 0 and unchecks the
 * master and member options, leaving this one as the only checked choice.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.CheckBoxView;

class GroupPriFirstCheckListener implements CheckBoxView.OnCheckedChangeListener{

    final CreateGroupPriSettingFragment fragment;

    GroupPriFirstCheckListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(int id,boolean isChecked) {
        // Unchecking leaves verify and the other two boxes as they are.
        if(isChecked) {
            fragment.createGroupActivity.groupInfo.setVerify(0);
            fragment.masterAuditCheck.setChecked(false);
            fragment.memberAuditCheck.setChecked(false);
        }
    }
}

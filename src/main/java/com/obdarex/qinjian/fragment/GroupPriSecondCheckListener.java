/*
 * Handles checking the second audit option. It sets verify to 1 and unchecks the first and member
 * options, leaving this one as the only checked choice.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.CheckBoxView;

class GroupPriSecondCheckListener implements CheckBoxView.OnCheckedChangeListener{

    final CreateGroupPriSettingFragment fragment;

    GroupPriSecondCheckListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(int id,boolean isChecked) {
        // Unchecking leaves verify and the other two boxes as they are.
        if(isChecked) {
            fragment.createGroupActivity.groupInfo.setVerify(1);
            fragment.auditCheck.setChecked(false);
            fragment.memberAuditCheck.setChecked(false);
        }
    }
}

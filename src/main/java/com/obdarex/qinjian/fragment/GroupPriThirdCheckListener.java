/*
 * Handles checking the third audit option. It sets verify to 2 and unchecks the first and master
 * options, leaving this one as the only checked choice.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.CheckBoxView;

class GroupPriThirdCheckListener implements CheckBoxView.OnCheckedChangeListener{

    final CreateGroupPriSettingFragment fragment;

    GroupPriThirdCheckListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(int id,boolean isChecked) {
        // Unchecking leaves verify and the other two boxes as they are.
        if(isChecked) {
            fragment.createGroupActivity.groupInfo.setVerify(2);
            fragment.masterAuditCheck.setChecked(false);
            fragment.auditCheck.setChecked(false);
        }
    }
}

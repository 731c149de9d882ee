/*
 * Toggles the audit section of the private group settings. Turning it on shows the section and
 * sets verify to 2. Turning it off resets the choices so only auditCheck is checked, leaves verify
 * at 0 after both setVerify calls, and hides the section.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.views.CheckBoxView;

class GroupPriSwitchCheckListener implements CheckBoxView.OnCheckedChangeListener{

    final CreateGroupPriSettingFragment fragment;

    GroupPriSwitchCheckListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(int id,boolean isChecked) {
        if(isChecked) {
            fragment.settingLayout.setVisibility(View.VISIBLE);
            fragment.createGroupActivity.groupInfo.setVerify(2);
        } else {
            fragment.createGroupActivity.groupInfo.setVerify(1);
            fragment.createGroupActivity.groupInfo.setVerify(0);
            fragment.auditCheck.setChecked(true);
            fragment.masterAuditCheck.setChecked(false);
            fragment.memberAuditCheck.setChecked(false);
            fragment.settingLayout.setVisibility(View.GONE);
        }
    }
}

/*
 * Lets a tap select the member audit option. If memberAuditCheck is unchecked, it checks the box
 * and calls memberAuditListener directly with the new state.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class GroupPriThirdClickListener implements View.OnClickListener{

    final CreateGroupPriSettingFragment fragment;

    GroupPriThirdClickListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap on an already checked box does nothing, so the option cannot be cleared this way.
        if(!fragment.memberAuditCheck.isChecked()){
            fragment.memberAuditCheck.setChecked(true);
            fragment.memberAuditListener.onCheckedChanged(v.getId(), fragment.memberAuditCheck.isChecked());
        }
    }
}

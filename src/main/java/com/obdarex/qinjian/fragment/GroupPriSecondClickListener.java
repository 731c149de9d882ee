/*
 * Lets a tap select the master audit option. If masterAuditCheck is unchecked, it checks the box
 * and calls masterAuditListener directly with the new state.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class GroupPriSecondClickListener implements View.OnClickListener{

    final CreateGroupPriSettingFragment fragment;

    GroupPriSecondClickListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap on an already checked box does nothing, so the option cannot be cleared this way.
        if(!fragment.masterAuditCheck.isChecked()){
            fragment.masterAuditCheck.setChecked(true);
            fragment.masterAuditListener.onCheckedChanged(v.getId(), fragment.masterAuditCheck.isChecked());
        }
    }
}

/*
 * Lets a tap select the first audit option. If auditCheck is not yet checked, it checks the box
 * and calls auditListener directly with the new state.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class GroupPriFirstClickListener implements View.OnClickListener{

    final CreateGroupPriSettingFragment fragment;

    GroupPriFirstClickListener(CreateGroupPriSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap on an already checked box does nothing, so the option cannot be cleared this way.
        if(!fragment.auditCheck.isChecked()){
            fragment.auditCheck.setChecked(true);
            fragment.auditListener.onCheckedChanged(v.getId(), fragment.auditCheck.isChecked());
        }
    }
}

/*
 * Dialog button that starts GroupMasterAppointActivity for activity.groupId, then dismisses the
 * HintDialog it was constructed with.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class GroupSettingAppointClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;
    final HintDialog dialog;

    GroupSettingAppointClickListener(GroupSettingActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        GroupMasterAppointActivity.start(activity, activity.groupId);
        this.dialog.dismiss();
    }
}

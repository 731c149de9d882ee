package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.util.HintDialog;

class GroupSettingExitClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;
    final HintDialog dialog;

    GroupSettingExitClickListener(GroupSettingActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Leaves the group activity.groupId, then closes the dialog it was built with. The reply
     * reaches GroupSettingEventRunnable.
     */
    public void onClick(View v) {
        GroupCommands.requestGroupQuit(activity.groupId);
        this.dialog.dismiss();
    }
}

/*
 * A click sends the quit request for the activity's groupId and closes the dialog without waiting
 * for the answer.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.util.HintDialog;

/**
 * Leaves the group, then closes the exit dialog. The reply reaches GroupSettingEventRunnable.
 */
class GroupSettingExitCancelClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;
    final HintDialog dialog;

    GroupSettingExitCancelClickListener(GroupSettingActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The activity is not finished here; what follows the quit is left to the handling of the
        // reply.
        GroupCommands.requestGroupQuit(activity.groupId);
        this.dialog.dismiss();
    }
}

/*
 * Click handler for a hint dialog's confirm action: it closes the dialog, then opens the group
 * user-info confirmation screen from the layout's activity with the current session's uid.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;
import com.obdarex.qinjian.util.HintDialog;

class GroupJoinClickListener implements View.OnClickListener {
    final CustomFeedDetailWorldLayout layout;
    final HintDialog action;

    GroupJoinClickListener(CustomFeedDetailWorldLayout layout, HintDialog action) {
        this.layout = layout;
        this.action = action;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is closed before the next screen is started.
        this.action.dismiss();
        GroupUserInfoConfirmActivity.start(this.layout.activity, 0L, SessionManager.getInstance().getUid());
    }
}

/*
 * Click handler that dismisses the hint dialog and starts UserInfoConfirmActivity in apply mode
 * for the adapter's group. It passes the session's user id and the group name from the stored
 * Vote.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.activity.UserInfoConfirmActivity;

/** package */class UserConfirmClickListener implements View.OnClickListener {

    final VoteOptionAdapter adapter;
    final com.obdarex.qinjian.util.HintDialog sheet;
    /**
     * Only its group name is read, when the activity is started.
     */
    final com.obdarex.core.process.db.entity.Vote user;

    UserConfirmClickListener(VoteOptionAdapter adapter, com.obdarex.qinjian.util.HintDialog sheet, com.obdarex.core.process.db.entity.Vote user) {
        this.adapter = adapter;
        this.sheet = sheet;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        this.sheet.dismiss();
        UserInfoConfirmActivity.startForApply(adapter.context, adapter.groupId, com.obdarex.core.login.SessionManager.getInstance().getUid(), this.user.getGroupName(), 1, true);
    }
}

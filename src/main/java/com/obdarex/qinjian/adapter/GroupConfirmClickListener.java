/*
 * Click handler that closes the hint dialog, then opens GroupUserInfoConfirmActivity from the
 * adapter's context, passing a group id of 0 and the current session's user id.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;

/** package */class GroupConfirmClickListener implements View.OnClickListener {
    final VoteOptionAdapter adapter;
    final com.obdarex.qinjian.util.HintDialog sheet;

    GroupConfirmClickListener(VoteOptionAdapter adapter, com.obdarex.qinjian.util.HintDialog sheet) {
        this.adapter = adapter;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
        GroupUserInfoConfirmActivity.start(adapter.context, 0L, com.obdarex.core.login.SessionManager.getInstance().getUid());
    }
}

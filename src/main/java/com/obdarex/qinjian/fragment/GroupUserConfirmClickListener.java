/*
 * Closes the hint dialog, then opens the group user info confirmation screen, passing 0L together
 * with the uid of the current session.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;
import com.obdarex.qinjian.util.HintDialog;

class GroupUserConfirmClickListener implements View.OnClickListener {

    final FeedDetailModeEmojiFragment fragment;
    final HintDialog helper;

    GroupUserConfirmClickListener(FeedDetailModeEmojiFragment fragment, HintDialog helper) {
        this.fragment = fragment;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the new screen starts.
        helper.dismiss();
        GroupUserInfoConfirmActivity.start(fragment.host, 0L, SessionManager.getInstance().getUid());
    }
}

/*
 * Confirm handler for the prompt asking the user to fill in world user info. It closes the dialog,
 * then opens the group user info screen for the signed-in user, passing 0 as the first id.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;
import com.obdarex.qinjian.util.HintDialog;

class WorldSettingClickListener implements View.OnClickListener {
    final FeedPraiseItemLayout layout;
    final HintDialog hintDialog;

    WorldSettingClickListener(FeedPraiseItemLayout feedPraiseItemLayout, HintDialog hintDialog) {
        this.layout = feedPraiseItemLayout;
        this.hintDialog = hintDialog;
    }

    @Override
    public void onClick(View view) {
        this.hintDialog.dismiss();
        GroupUserInfoConfirmActivity.start(this.layout.context, 0L, SessionManager.getInstance().getUid());
    }
}

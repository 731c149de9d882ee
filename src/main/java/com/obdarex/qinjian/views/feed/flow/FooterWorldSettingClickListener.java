/*
 * On tap it dismisses the hint first, then opens GroupUserInfoConfirmActivity from the feed item's
 * context.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;
import com.obdarex.qinjian.util.HintDialog;

/**
 * Confirm action of the footer's profile hint: opens the world profile (group id 0).
 */
class FooterWorldSettingClickListener implements View.OnClickListener {
    final FeedFlowFooterItemLayout layout;
    final HintDialog hintDialog;

    FooterWorldSettingClickListener(FeedFlowFooterItemLayout layout, HintDialog hintDialog) {
        this.layout = layout;
        this.hintDialog = hintDialog;
    }

    @Override
    public void onClick(View view) {
        hintDialog.dismiss();
        // The user id is read from SessionManager when the tap happens, not when this listener was
        // built.
        GroupUserInfoConfirmActivity.start(layout.context, 0L, SessionManager.getInstance().getUid());
    }
}

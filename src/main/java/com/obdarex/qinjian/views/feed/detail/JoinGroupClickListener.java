/*
 * Handles the confirm button of a join-group prompt. It closes the dialog, then opens the apply
 * screen on the row's context, passing the message's owner id, the signed-in user's id from the
 * session and the message's group name, plus the fixed values 1 and true as they are.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupMemberListMessage;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.util.HintDialog;

class JoinGroupClickListener implements View.OnClickListener {
    final FeedPraiseItemLayout layout;
    final GroupMemberListMessage message;
    final HintDialog hintDialog;

    JoinGroupClickListener(FeedPraiseItemLayout feedPraiseItemLayout, HintDialog hintDialog, GroupMemberListMessage groupMemberListMessage) {
        this.layout = feedPraiseItemLayout;
        this.hintDialog = hintDialog;
        this.message = groupMemberListMessage;
    }

    @Override
    public void onClick(View view) {
        this.hintDialog.dismiss();
        UserInfoConfirmActivity.startForApply(this.layout.context, this.message.getOwnerId(), SessionManager.getInstance().getUid(), this.message.getGroupName(), 1, true);
    }
}

/*
 * On tap it first dismisses the hint, then opens the apply screen through
 * UserInfoConfirmActivity.startForApply. It passes the batch owner's id, the signed-in user's id
 * from SessionManager and the name of the group the layout's info provider returns.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.util.HintDialog;

/**
 * Confirm action of the footer's join-group hint: applies to join the post's group.
 */
class FooterJoinGroupClickListener implements View.OnClickListener {
    final FeedFlowFooterItemLayout layout;
    final HintDialog hintDialog;
    final MessageBatch batch;

    FooterJoinGroupClickListener(FeedFlowFooterItemLayout layout, HintDialog hintDialog, MessageBatch batch) {
        this.layout = layout;
        this.hintDialog = hintDialog;
        this.batch = batch;
    }

    @Override
    public void onClick(View view) {
        hintDialog.dismiss();
        // A missing info provider or a null album both lead to the empty string being passed as
        // the group name.
        Group group = layout.infoProvider == null ? null : layout.infoProvider.getAlbum();
        UserInfoConfirmActivity.startForApply(layout.context, batch.getOwnerId(),
                SessionManager.getInstance().getUid(), group == null ? "" : group.getName(), 1, true);
    }
}

/*
 * Opens the group user info screen for the creator of the layout's message, using the message's
 * group id.
 */
package com.obdarex.qinjian.views.chat;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.GroupUserInfoActivity;

class ItemUserInfoClickListener implements View.OnClickListener {
    final ChatListBaseItemLayout layout;

    ItemUserInfoClickListener(ChatListBaseItemLayout chatListBaseItemLayout) {
        this.layout = chatListBaseItemLayout;
    }

    public void onClick(View view) {
        // Messages created by the current user always open the screen; for anyone else it opens
        // unless the message's target type is 3.
        if (this.layout.message.getCreatorUid() == SessionManager.getInstance().getUid()) {
            if (this.layout.message.getToType() == 2) {
            }
        } else if (this.layout.message.getToType() == 3) {
            return;
        }
        GroupUserInfoActivity.start(this.layout.context, this.layout.message.getCreatorUid(), this.layout.message.getGroupId());
    }
}

/*
 * Opens the group user info screen for the current chat id and group id when tapped.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ChatListGroupInfoClickListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListGroupInfoClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps that isQuickClick flags are ignored, so nothing opens for them.
        if (activity.isQuickClick(view))
            return;

        GroupUserInfoActivity.start(activity, activity.chatId, activity.groupId);
    }
}

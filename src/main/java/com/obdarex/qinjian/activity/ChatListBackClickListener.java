/*
 * Handles the chat screen's back control. A screen opened from a notification first opens another
 * screen and then finishes; otherwise it simply finishes.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ChatListBackClickListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListBackClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.fromNotification) {
            activity.fromNotification = false;
            // Chat type 2 returns to the main screen with type 1, and every other type opens the
            // feed flow for groupId.
            if (activity.chatType != 2) {
                FeedFlowActivity.start(activity, activity.groupId, 0, true);
            } else {
                QinJianMainActivity.startWithType(activity, 1);
            }
            activity.finish();
        } else
            activity.finish();
    }
}

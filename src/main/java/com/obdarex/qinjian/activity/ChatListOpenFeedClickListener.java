/*
 * Starts FeedFlowActivity for the current group id with 0, using the three-argument form without
 * the flag that ChatListBackClickListener passes.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ChatListOpenFeedClickListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListOpenFeedClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FeedFlowActivity.start(activity, activity.groupId, 0);
    }
}

/*
 * Opens the feed flow for the chat screen's group id, passing 0 as the second argument, whenever
 * its view is tapped.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ChatListOpenFeedAltClickListener implements View.OnClickListener {

    final ChatListActivity activity;

    ChatListOpenFeedAltClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FeedFlowActivity.start(activity, activity.groupId, 0);
    }
}

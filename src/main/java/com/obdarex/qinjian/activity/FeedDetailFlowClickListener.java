/*
 * Opens the feed flow screen for this detail screen's group on any click, passing 0 as the last
 * argument.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class FeedDetailFlowClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    FeedDetailFlowClickListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onClick(View view) {
        FeedFlowActivity.start(activity, activity.groupId, 0);
    }
}

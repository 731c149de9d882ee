/*
 * Closes the feed detail screen on any click, without a quick-click check and without setting a
 * result.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class FeedDetailCloseListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    FeedDetailCloseListener(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

/*
 * Hides the feed detail loading indicator when run and makes no other change to the screen.
 */
package com.obdarex.qinjian.activity;

/*package*/ class FeedDetailHideProgressRunnable implements Runnable {
    final FeedDetailActivity activity;

    FeedDetailHideProgressRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void run() {
        activity.hideLoading();
    }
}

/*
 * Hides loading and then closes the feed detail screen, in that order, when run.
 */
package com.obdarex.qinjian.activity;

/*package*/ class FeedDetailFinishRunnable implements Runnable {
    final FeedDetailActivity activity;

    FeedDetailFinishRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void run() {
        activity.hideLoading();
        activity.finish();
    }
}

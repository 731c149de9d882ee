/*
 * Ends the refresh state of the feed detail mode layout when run and changes nothing else.
 */
package com.obdarex.qinjian.activity;

/*package*/ class FeedDetailStopRefreshRunnable implements Runnable {
    final FeedDetailActivity activity;

    /*package*/ FeedDetailStopRefreshRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void run() {
        activity.modeLayout.stopRefresh();
    }
}

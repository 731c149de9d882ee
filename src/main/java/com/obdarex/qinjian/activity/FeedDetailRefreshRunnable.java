/*
 * On the UI thread, restarts the feed presenter with the loading indicator shown, but only when
 * the current user is a member of the group.
 */
package com.obdarex.qinjian.activity;

/*package*/ class FeedDetailRefreshRunnable implements Runnable {
    final FeedDetailDataCallback runnable;

    /*package*/ FeedDetailRefreshRunnable(FeedDetailDataCallback feedDetailDataCallback) {
        this.runnable = feedDetailDataCallback;
    }

    @Override
    public void run() {
        if (runnable.activity.isMember) {
            runnable.activity.showLoading();
            runnable.activity.feedPresenter.start();
        }
    }
}

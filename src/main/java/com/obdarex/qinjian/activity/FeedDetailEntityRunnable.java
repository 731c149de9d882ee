/*
 * On the UI thread, sets the feed detail title to the group name, but only when the screen was
 * opened from the notify center.
 */
package com.obdarex.qinjian.activity;

/*package*/ class FeedDetailEntityRunnable implements Runnable {
    final FeedDetailDataCallback runnable;

    /*package*/ FeedDetailEntityRunnable(FeedDetailDataCallback feedDetailDataCallback) {
        this.runnable = feedDetailDataCallback;
    }

    @Override
    public void run() {
        if (runnable.activity.fromNotifyCenter) {
            runnable.activity.titleLayout.setMiddleTextSimple(runnable.activity.group.getName(), 0, null);
        }
    }
}

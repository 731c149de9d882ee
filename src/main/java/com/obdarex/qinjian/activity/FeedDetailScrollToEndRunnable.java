/*
 * Scrolls the feed detail list to the last adapter position, which is the count minus one; for
 * example, 10 items give position 9.
 */
package com.obdarex.qinjian.activity;

/*package*/ class FeedDetailScrollToEndRunnable implements Runnable {
    final FeedDetailDelayedScrollRunnable runnable;

    /*package*/ FeedDetailScrollToEndRunnable(FeedDetailDelayedScrollRunnable feedDetailDelayedScrollRunnable) {
        this.runnable = feedDetailDelayedScrollRunnable;
    }

    @Override
    public void run() {
        runnable.activity.layoutManager.scrollToPosition(runnable.activity.feedAdapter.count() - 1);
    }
}

/*
 * Schedules FeedDetailScrollToEndRunnable on the recycler view 300 ms later, so the scroll to the
 * last item happens after a short delay.
 */
package com.obdarex.qinjian.activity;

/*package*/ class FeedDetailDelayedScrollRunnable implements Runnable {
    final FeedDetailActivity activity;

    /*package*/ FeedDetailDelayedScrollRunnable(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void run() {
        activity.recyclerView.postDelayed(new FeedDetailScrollToEndRunnable(this), 300L);
    }
}

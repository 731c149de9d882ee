/*
 * Tells the feed adapter to redraw after FeedFlowDataCallback has stored new entries in feedCache.
 */
package com.obdarex.qinjian.fragment;

class FeedFlowNotifyRunnable implements Runnable {
    final FeedFlowDataCallback callback;

    FeedFlowNotifyRunnable(FeedFlowDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.feedAdapter.notifyDataSetChanged();
    }
}

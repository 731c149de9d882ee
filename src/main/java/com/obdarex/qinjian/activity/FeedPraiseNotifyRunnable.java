/*
 * Tells the praise list adapter on the UI thread that its data changed, so its rows rebind against
 * the newly stored user map.
 */
package com.obdarex.qinjian.activity;

/*package*/ class FeedPraiseNotifyRunnable implements Runnable {
    final FeedPraiseDataCallback callback;

    /*package*/ FeedPraiseNotifyRunnable(FeedPraiseDataCallback feedPraiseDataCallback) {
        this.callback = feedPraiseDataCallback;
    }

    @Override
    public void run() {
        callback.activity.adapter.notifyDataSetChanged();
    }
}

/*
 * Creates the user feed's list loader for groupId and userId and registers the fragment as its
 * listener. Later runs find the loader already set and do nothing.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.FeedListManager;

class FeedUserFlowPlayerRunnable implements Runnable {
    final FeedUserFlowDataCallback callback;

    FeedUserFlowPlayerRunnable(FeedUserFlowDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.feedLoader == null) {
            callback.fragment.feedLoader = new FeedListManager(callback.fragment.groupId,
                    callback.fragment.userId);
            callback.fragment.feedLoader.setListener(callback.fragment);

        }
    }
}

/*
 * Runs after a group change. On first use it creates the feed list loader for groupId with 0 and
 * registers the fragment as its listener. It then shows the draft's name as the title and
 * refreshes the adapter.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.FeedListManager;

class FeedFlowSetTextRunnable implements Runnable {
    final FeedFlowDataCallback callback;

    FeedFlowSetTextRunnable(FeedFlowDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        // The null check keeps a single loader even though every group change posts this runnable.
        if (callback.fragment.feedListLoader == null) {
            callback.fragment.feedListLoader = new FeedListManager(callback.fragment.groupId, 0);
            callback.fragment.feedListLoader.setListener(callback.fragment);
        }
        callback.fragment.titleText.setText(callback.fragment.publishDraft.getName());
        callback.fragment.feedAdapter.notifyDataSetChanged();
    }
}

/*
 * Passes the items of a list response to the feed adapter's notice board.
 */
package com.obdarex.qinjian.fragment;

import java.util.ArrayList;
import java.util.List;

import com.obdarex.core.process.event.ListResponse;

class FeedFlowListUpdateRunnable implements Runnable {
    final FeedFlowFragment fragment;
    final ListResponse response;
    final List items;

    FeedFlowListUpdateRunnable(FeedFlowFragment fragment, ListResponse response, List items) {
        this.fragment = fragment;
        this.response = response;
        this.items = items;
    }

    @Override
    public void run() {
        // Only a response whose total equals 4 hands over its items. Any other total clears the
        // board with a new empty list rather than null.
        if (response.getTotal() == 4) {
            fragment.feedAdapter.setNoticeBoardItems(items);
        } else {
            fragment.feedAdapter.setNoticeBoardItems(new ArrayList());
        }
    }
}

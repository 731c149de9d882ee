/*
 * Sends the user feed's pull-to-refresh gesture to the fragment's beginLoadMore instead of a
 * separate refresh method.
 */
package com.obdarex.qinjian.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FeedUserFlowRefreshListener implements SwipeRefreshLoadLayout.RefreshListener {
    final FeedUserFlowFragment fragment;

    FeedUserFlowRefreshListener(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.beginLoadMore();
    }
}

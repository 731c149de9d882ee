package com.obdarex.qinjian.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Forwards the layout's pull-to-refresh gesture to the fragment's feed reload.
 */
class FeedFlowRefreshListener implements SwipeRefreshLoadLayout.RefreshListener {
    final FeedFlowFragment fragment;

    FeedFlowRefreshListener(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadFeeds();
    }
}

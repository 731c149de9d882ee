package com.obdarex.qinjian.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

/**
 * Forwards the layout's load-more gesture to the fragment's feed reload.
 */
class FeedFlowRefreshListener implements SwipeRefreshLoadLayout.LoadMoreListener {
    final FeedFlowFragment fragment;

    FeedFlowRefreshListener(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.reloadFeeds();
    }
}

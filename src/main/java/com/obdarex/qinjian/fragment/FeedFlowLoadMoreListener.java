package com.obdarex.qinjian.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FeedFlowLoadMoreListener implements SwipeRefreshLoadLayout.LoadMoreListener {
    final FeedFlowFragment fragment;

    FeedFlowLoadMoreListener(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // Load-more starts a load only when the list already holds items; a null or empty
        // list ignores the gesture.
        if (fragment.feedList != null
                && fragment.feedList.size() > 0) {
            fragment.startLoadMore();
        }
    }
}

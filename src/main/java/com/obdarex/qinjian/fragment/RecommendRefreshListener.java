package com.obdarex.qinjian.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

/** A pull on the recommend page asks for it again. */
class RecommendRefreshListener implements SwipeRefreshLoadLayout.RefreshListener {
    final WorldRecommendFragment fragment;

    RecommendRefreshListener(WorldRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestData();
    }
}

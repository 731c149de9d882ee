package com.obdarex.qinjian.fragment;

/** Shows the pull spinner and asks for the recommend page again. */
class PostRefreshRunnable implements Runnable {
    final WorldRecommendFragment fragment;

    PostRefreshRunnable(WorldRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefreshLayout.setRefreshing(true);
        fragment.requestData();
    }
}

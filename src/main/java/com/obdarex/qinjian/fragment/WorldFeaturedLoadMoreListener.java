/*
 * Starts a load-more on the featured feed only when the fragment already holds at least one feed.
 * With null or empty feeds the gesture is ignored.
 */
package com.obdarex.qinjian.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class WorldFeaturedLoadMoreListener implements SwipeRefreshLoadLayout.LoadMoreListener {

    final WorldFeaturedFragment fragment;

    WorldFeaturedLoadMoreListener(WorldFeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        //加载更多之前判断是否已经有刷新下来的数据
        if (null != fragment.feeds && fragment.feeds.size() > 0) {
            //开启上滑加载更多
            fragment.startLoadMore();
        }
    }
}

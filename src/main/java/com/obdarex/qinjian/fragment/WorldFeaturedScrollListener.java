package com.obdarex.qinjian.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.qinjian.feed.FeedScrollEventDispatcher;

class WorldFeaturedScrollListener extends RecyclerView.OnScrollListener {

    final WorldFeaturedFragment fragment;

    WorldFeaturedScrollListener(WorldFeaturedFragment fragment) {
        this.fragment = fragment;
    }

    //recyclerview的滚动状态改变时回调
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Every scroll state change is forwarded to the shared FeedScrollEventDispatcher instance, the same
        // one the follow list uses.
        FeedScrollEventDispatcher.getInstance().dispatchEvent(newState);
    }

}

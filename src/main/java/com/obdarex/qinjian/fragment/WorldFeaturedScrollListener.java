package com.obdarex.qinjian.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.qinjian.feed.EventDispatcher2;

class WorldFeaturedScrollListener extends RecyclerView.OnScrollListener {

    final WorldFeaturedFragment fragment;

    WorldFeaturedScrollListener(WorldFeaturedFragment fragment) {
        this.fragment = fragment;
    }

    //recyclerview的滚动状态改变时回调
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Every scroll state change is forwarded to the shared EventDispatcher2 instance, the same
        // one the follow list uses.
        EventDispatcher2.getInstance().dispatchEvent(newState);
    }

}

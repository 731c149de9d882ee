package com.obdarex.qinjian.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.qinjian.feed.FeedScrollEventDispatcher;

class WorldFollowScrollListener extends RecyclerView.OnScrollListener {

    final WorldFollowFragment fragment;

    WorldFollowScrollListener(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Forwards each scroll state change to the shared FeedScrollEventDispatcher instance, the same one
        // the featured list uses.
        FeedScrollEventDispatcher.getInstance().dispatchEvent(newState);
    }
}

package com.obdarex.qinjian.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.qinjian.feed.EventDispatcher2;

class WorldFollowScrollListener extends RecyclerView.OnScrollListener {

    final WorldFollowFragment fragment;

    WorldFollowScrollListener(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Forwards each scroll state change to the shared EventDispatcher2 instance, the same one
        // the featured list uses.
        EventDispatcher2.getInstance().dispatchEvent(newState);
    }
}

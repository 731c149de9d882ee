package com.obdarex.qinjian.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

/**
 * Holds image loading back while the recommend page scrolls, and lets it go on when it rests.
 */
class RecommendScrollListener extends RecyclerView.OnScrollListener {
    final WorldRecommendFragment fragment;

    RecommendScrollListener(WorldRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        ImageDisplayHelper.setPaused(newState != RecyclerView.SCROLL_STATE_IDLE);
    }
}

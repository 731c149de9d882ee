/*
 * Saves each new scroll state in the fragment's pageIndex and forwards it to
 * FeedScrollEventDispatcher. FeedUserFlowScrollRunnable re-sends that saved value after a list
 * result is applied.
 */
package com.obdarex.qinjian.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.qinjian.feed.FeedScrollEventDispatcher;

class FeedUserFlowScrollListener extends RecyclerView.OnScrollListener {
    final FeedUserFlowFragment fragment;

    FeedUserFlowScrollListener(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        fragment.pageIndex = newState;
        FeedScrollEventDispatcher.getInstance().dispatchEvent(newState);
    }
}

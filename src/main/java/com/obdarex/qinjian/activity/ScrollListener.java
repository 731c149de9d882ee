/*
 * Pauses image loading while the grid is flung and resumes it on any other scroll state.
 */
package com.obdarex.qinjian.activity;

import android.widget.AbsListView;

import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

/**
 * Image loading pauses while the grid flings and resumes when it settles.
 */
class ScrollListener implements AbsListView.OnScrollListener {

    final AlbumListActivity activity;

    ScrollListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling pauses; a finger drag or the idle state resumes loading, so images still
        // load during slow scrolling.
        ImageDisplayHelper.setPaused(scrollState == SCROLL_STATE_FLING);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

/*
 * Pauses the shared image display helper only while the grid is in a fling and resumes it on any
 * other scroll state, so pictures are not fetched during fast scrolling.
 */
package com.obdarex.qinjian.fragment;

import android.widget.AbsListView;

import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

/** Holds image loading back while the photo grid is flung. */
class SmallScrollListener implements AbsListView.OnScrollListener {
    final PictureSmallFragment fragment;

    SmallScrollListener(PictureSmallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle and touch-scroll both make this false, so loading resumes as soon as the fling
        // settles or a finger takes over.
        ImageDisplayHelper.setPaused(scrollState == SCROLL_STATE_FLING);
    }

    /**
     * Only state changes matter here, not the positions.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

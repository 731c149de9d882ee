/*
 * Pauses image display only while the list is in the fling state; idle and touch scrolling both
 * resume it. Per-scroll callbacks are ignored.
 */
package com.obdarex.qinjian.fragment;

import android.widget.AbsListView;

import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

/** Holds cover loading back while the folder list is flung. */
class FolderScrollListener implements AbsListView.OnScrollListener {
    final PictureFolderFragment fragment;

    FolderScrollListener(PictureFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ImageDisplayHelper.setPaused(scrollState == SCROLL_STATE_FLING);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

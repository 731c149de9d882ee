/*
 * Pauses image display while the album list flings and resumes it on any other scroll state. Each
 * resume also redraws the list, so rows passed during the fling get their images.
 */
package com.obdarex.qinjian.activity;

import android.widget.AbsListView;

import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

class AlbumScrollListener implements AbsListView.OnScrollListener {
    final AlbumListActivity activity;

    AlbumScrollListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageDisplayHelper.setPaused(true);
        } else {
            ImageDisplayHelper.setPaused(false);
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scroll positions are not used; only the scroll state matters.
     */
    @Override
    public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}

/*
 * Clears any image selection whenever the horizontal list's scroll state changes. Image loading
 * pauses during a fling; once the state changes to anything else, loading resumes and the rows are
 * redrawn.
 */
package com.obdarex.qinjian.fragment;

import it.sephiroth.android.library.widget.AbsHListView;

import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

class ImageScrollListener implements AbsHListView.OnScrollListener {

    final ChatModeImageFragment fragment;

    ImageScrollListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsHListView view, int scrollState) {
        // Touch is re-enabled on the root layout, undoing the lock that ImageItemClickListener
        // sets while an item is selected.
        fragment.selectedMap.clear();
        fragment.adapter.setSelectedPosition(-1);
        fragment.rootLayout.setTouchEnabled(true);
        // 2: fling, pause image loading meanwhile
        if (scrollState == 2) {
            ImageDisplayHelper.setPaused(true);
        } else {
            ImageDisplayHelper.setPaused(false);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}

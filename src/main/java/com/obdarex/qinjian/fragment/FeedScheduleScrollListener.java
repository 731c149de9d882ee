/*
 * Pauses image loading while the schedule list flings and resumes it in any other scroll state. It
 * then refreshes the adapter so rows can load their images.
 */
package com.obdarex.qinjian.fragment;

import android.widget.AbsListView;

import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

class FeedScheduleScrollListener implements AbsListView.OnScrollListener {
    final FeedScheduleActionFragment fragment;

    FeedScheduleScrollListener(FeedScheduleActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            ImageDisplayHelper.setPaused(true);
        } else {
            ImageDisplayHelper.setPaused(false);
            // notifyDataSetChanged runs on every change to idle or touch scrolling, not only after
            // a fling.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}

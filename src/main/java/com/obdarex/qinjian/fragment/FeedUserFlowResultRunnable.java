/*
 * Applies a feed list result to a single user's feed screen. On success for refresh, load-more,
 * delete and update results, it replaces feedList with a copy of the items and then shows either
 * the list or the empty view. Each of these four types calls finishLoading on both success and
 * failure, and other types change nothing. Afterwards it posts a runnable to the recycler view,
 * which re-sends the saved scroll state to FeedScrollEventDispatcher after this run returns.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.FeedListManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FeedUserFlowResultRunnable implements Runnable {
    final FeedUserFlowFragment fragment;
    final FeedListManager.UpdateType updateType;
    final boolean success;
    final List items;
    final boolean hasMore;

    FeedUserFlowResultRunnable(FeedUserFlowFragment fragment, FeedListManager.UpdateType updateType, boolean success, List items, boolean hasMore) {
        this.fragment = fragment;
        this.updateType = updateType;
        this.success = success;
        this.items = items;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        switch (updateType) {
            case UpdateType_Refresh:
            case UpdateType_LoadMore:
            case UpdateType_Delete:
                if (success) {
                    fragment.feedList = new ArrayList<>(items);
                    // The null test cannot fail after the new ArrayList. The size test alone
                    // decides, so a successful load with no items hides the swipe layout and shows
                    // the empty view.
                    if (fragment.feedList != null
                            && fragment.feedList.size() > 0) {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
                        fragment.feedAdapter
                                .setFeeds(fragment.feedList);
                        if (updateType == FeedListManager.UpdateType.UpdateType_LoadMore) {
                            // After a load-more, load-more stays enabled only when hasMore is
                            // false, and feedflow_nomore is shown when it is true.
                            fragment.swipeRefreshLayout.setLoadMoreEnabled(!hasMore);

                            if (hasMore) {
                                ToastUtils.show(AppUtils.getLocalizedString(R.string.feedflow_nomore));
                            }
                        } else {
                            fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                        }
                    } else {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.swipeRefreshLayout.setVisibility(View.GONE);
                    }
                    fragment.finishLoading();
                } else {
                    // On failure, only finishLoading runs, so the old list and views stay as they
                    // were.
                    fragment.finishLoading();
                }
                break;
            case UpdateType_Update:
                // An update result shows or hides the list the same way but leaves the load-more
                // switch as it was.
                if (success) {
                    fragment.feedList = new ArrayList<>(items);
                    if (fragment.feedList != null
                            && fragment.feedList.size() > 0) {
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.swipeRefreshLayout.setVisibility(View.VISIBLE);
                        fragment.feedAdapter
                                .setFeeds(fragment.feedList);
                    } else {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        fragment.swipeRefreshLayout.setVisibility(View.GONE);
                    }
                    fragment.finishLoading();
                } else {
                    fragment.finishLoading();
                }
                break;
        }
        fragment.recyclerView.post(new FeedUserFlowScrollRunnable(this));
    }
}

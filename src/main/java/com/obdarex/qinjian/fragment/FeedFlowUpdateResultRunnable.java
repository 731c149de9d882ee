/*
 * Applies the result of a feed list load to the feed-flow screen. Each run first hides every
 * empty-layout state and then branches on the update type. Refresh, load-more and delete replace
 * the whole list and set the load-more switch. An update replaces the list and passes the changed
 * item to the adapter. Any other type only reports an error or an empty list.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.FeedListManager;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FeedFlowUpdateResultRunnable implements Runnable {
    final FeedFlowFragment fragment;
    final FeedListManager.UpdateType updateType;
    final boolean success;
    final List items;
    final boolean hasMore;
    final ContentPart update;

    FeedFlowUpdateResultRunnable(FeedFlowFragment fragment, FeedListManager.UpdateType updateType, boolean success, List items, boolean hasMore, ContentPart update) {
        this.fragment = fragment;
        this.updateType = updateType;
        this.success = success;
        this.items = items;
        this.hasMore = hasMore;
        this.update = update;
    }

    @Override public void run() {
        // Hiding everything first means each branch starts with no empty text showing and shows
        // only the text it needs.
        fragment.emptyLayout.hideAll();
        switch (updateType) {
            case UpdateType_Refresh:
            case UpdateType_LoadMore:
            case UpdateType_Delete:
                if (success) {
                    // A new ArrayList copy is taken, so later changes to the passed list do not
                    // reach the fragment or the adapter.
                    fragment.feedList = new ArrayList<>(items);
                    fragment.feedAdapter.setFeedItems(fragment.feedList);
                    fragment.refreshUi();
                    if (updateType == FeedListManager.UpdateType.UpdateType_LoadMore) {
                        // After a load-more, the switch is set to the inverse of hasMore, and the
                        // feedflow_nomore toast appears only when hasMore is true. Refresh and
                        // delete always turn load-more back on.
                        fragment.swipeRefreshLayout.setLoadMoreEnabled(!hasMore);

                        if (hasMore) {
                            ToastUtils.show(AppUtils.getLocalizedString(R.string.feedflow_nomore));
                        }
                    } else {
                        fragment.swipeRefreshLayout.setLoadMoreEnabled(true);
                    }

                    // feedList cannot be null after the copy, so this shows the empty text only
                    // for a successful load that has no items.
                    if (fragment.feedList == null || fragment.feedList.isEmpty()) {
                        fragment.emptyLayout.showEmptyText(AppUtils.getLocalizedString(R.string.feed_list_empty));
                    }
                } else {
                    fragment.refreshUi();
                    // On failure, a screen that already shows items gets a toast and keeps its
                    // list; an empty screen shows the error as empty text instead.
                    if (fragment.feedList != null && !fragment.feedList.isEmpty()) {
                        ToastUtils.show(AppUtils.getLocalizedString(R.string.feed_list_error));
                    } else {
                        fragment.emptyLayout.showEmptyText(AppUtils.getLocalizedString(R.string.feed_list_error));
                    }
                    fragment.feedAdapter.setDataReady(true);
                    fragment.swipeRefreshLayout.setLoadMoreEnabled(true);

                }
                break;
            case UpdateType_Update:
                if (success) {
                    fragment.feedList = new ArrayList<>(items);
                    fragment.feedAdapter.updateFeedItem(fragment.feedList, update);
                    fragment.refreshUi();
                } else {
                    fragment.refreshUi();
                }
                break;
            // Other update types leave feedList untouched and show an error toast when items are
            // showing, or the empty text otherwise.
            default:
                if (fragment.feedList != null && !fragment.feedList.isEmpty()) {
                    ToastUtils.show(AppUtils.getLocalizedString(R.string.feed_list_error));
                } else {
                    fragment.emptyLayout.showEmptyText(AppUtils.getLocalizedString(R.string.feed_list_empty));
                }
        }
    }
}

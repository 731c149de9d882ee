/*
 * Applies a feed result to WorldFeaturedFragment, choosing the behaviour by update type. An update
 * replaces the feed list and refreshes one entity in the adapter. A refresh, load-more or delete
 * replaces the whole list and sets the load-more and empty state. Any other type only reports an
 * empty or error state. Nothing runs while the adapter is null.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageListManager.UpdateType;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class WorldFeaturedUpdateTask implements Runnable {

    final WorldFeaturedFragment fragment;
    final boolean success;
    final List<ContentPart> items;
    final ContentPart entity;
    final boolean hasMore;
    final UpdateType updateType;


    WorldFeaturedUpdateTask(WorldFeaturedFragment fragment, UpdateType updateType,
                            boolean success, List<ContentPart> items, boolean hasMore, ContentPart entity) {
        this.fragment = fragment;
        this.updateType = updateType;
        this.success = success;
        this.items = items;
        this.hasMore = hasMore;
        this.entity = entity;
    }

    @Override
    public void run() {
        if (fragment.feedAdapter != null) {
            // Empty and error layouts from the previous result are hidden first, so each branch
            // shows only its own state.
            fragment.emptyLayout.hideAll();
            switch (updateType) {
                case UpdateType_Update:
                    // A failed update leaves the current feeds and adapter as they were.
                    if (success) {
                        // Copying into a new ArrayList means later changes to the caller's items
                        // list don't touch fragment.feeds.
                        fragment.feeds = new ArrayList<>(items);
                        fragment.feedAdapter.refreshItem(fragment.feeds, entity);
                    }
                    break;
                case UpdateType_Refresh:
                case UpdateType_LoadMore:
                case UpdateType_Delete:
                    if (success) {
                        fragment.feeds = new ArrayList<>(items);
                        fragment.feedAdapter.setItems(fragment.feeds);
                        if (updateType == UpdateType.UpdateType_LoadMore) {
                            fragment.refreshLayout.setLoadMoreEnabled(!hasMore);
                            if (hasMore) {
                                ToastUtils.show(AppUtils.getLocalizedString(R.string.feedflow_nomore));
                            }
                        } else {
                            // After a refresh or delete, an empty list shows the featured empty
                            // tip, and load-more is turned back on either way.
                            if (fragment.feeds == null || fragment.feeds.isEmpty()) {
                                fragment.emptyLayout.showEmptyRes(R.string.emptytips_worldchoice);
                            }
                            fragment.refreshLayout.setLoadMoreEnabled(true);
                        }
                        if (updateType == UpdateType.UpdateType_LoadMore
                                && (fragment.feeds == null || fragment.feeds.isEmpty())) {
                            fragment.emptyLayout.showEmptyText(AppUtils.getLocalizedString(R.string.feed_list_empty));
                        }
                    } else {
                        // On failure the error goes to the empty layout only when nothing is on
                        // screen; with feeds already shown, a toast keeps them visible. Load-more
                        // is re-enabled so another attempt can be made.
                        if (fragment.feeds == null || fragment.feeds.isEmpty()) {
                            fragment.emptyLayout.showEmptyText(AppUtils.getLocalizedString(R.string.feed_list_error));
                        } else {
                            ToastUtils.show(AppUtils.getLocalizedString(R.string.feed_list_error));
                        }
                        fragment.refreshLayout.setLoadMoreEnabled(true);
                    }
                    break;
                default:
                    // Other types follow the same split: with nothing shown an empty message
                    // appears, and with feeds present an error toast appears.
                    if (fragment.feeds == null || fragment.feeds.isEmpty()) {
                        fragment.emptyLayout.showEmptyText(AppUtils.getLocalizedString(R.string.feed_list_empty));
                    } else {
                        ToastUtils.show(AppUtils.getLocalizedString(R.string.feed_list_error));
                    }
                    break;
            }
            fragment.onLoadFailed();
        }
    }
}

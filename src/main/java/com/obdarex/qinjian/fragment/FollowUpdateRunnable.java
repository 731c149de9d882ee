/*
 * Applies one finished follow-feed update to the fragment. For refresh, load-more and delete, it
 * copies the returned items into a new list, gives that list to the adapter, refreshes the list
 * and then sets load-more and the empty view. For a single update, it passes the changed entity to
 * the adapter's updateFeed instead. A failed update only refreshes the list, and for the first
 * three types it also re-enables load-more. Any other type is ignored.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.FeedListUpdater;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class FollowUpdateRunnable implements Runnable {

	final WorldFollowFragment fragment;

	final FeedListUpdater.UpdateType updateType;

	final boolean success;

	final List items;

	final boolean hasMore;

	final ContentPart entity;

	FollowUpdateRunnable(WorldFollowFragment worldFollowFragment, FeedListUpdater.UpdateType updateType2, boolean success2, List items2,
                         boolean hasMore2, ContentPart entity2) {
		this.fragment = worldFollowFragment;
		this.updateType = updateType2;
		this.success = success2;
		this.items = items2;
		this.hasMore = hasMore2;
		this.entity = entity2;
	}

	@Override
	public void run() {
		switch (this.updateType) {
			case UpdateType_Refresh:
			case UpdateType_LoadMore:
			case UpdateType_Delete:
				if (this.success) {
					// A new ArrayList is stored, so the fragment's feeds are a separate list
					// object from the updater's items.
					fragment.feeds = new ArrayList<>(this.items);
					fragment.feedAdapter.setFeeds(fragment.feeds);
					fragment.refreshFollowList();
					// For load-more, hasMore sets load-more enabled to its negation and decides
					// whether the feedflow_nomore toast shows; both paths return before the empty
					// check.
					if (this.updateType == FeedListUpdater.UpdateType.UpdateType_LoadMore) {
						fragment.refreshLayout.setLoadMoreEnabled(!hasMore);
						if (hasMore) {
							ToastUtils.show(AppUtils.getLocalizedString(R.string.feedflow_nomore));
							return;
						}
						return;
					}
					// Only refresh and delete reach this point; an empty result shows the
					// emptytips_worldchoice message, and load-more is enabled either way.
					if (fragment.feeds == null || fragment.feeds.isEmpty()) {
						fragment.emptyLayout.showEmptyRes(R.string.emptytips_worldchoice);
					}
					fragment.refreshLayout.setLoadMoreEnabled(true);
					return;
				}
				fragment.refreshFollowList();
				fragment.refreshLayout.setLoadMoreEnabled(true);
				return;
			case UpdateType_Update:
				if (this.success) {
					fragment.feeds = new ArrayList<>(this.items);
					fragment.feedAdapter.updateFeed(fragment.feeds, this.entity);
					fragment.refreshFollowList();
					return;
				}
				fragment.refreshFollowList();
				return;
			default:
				return;
		}
	}
}

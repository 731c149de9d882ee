/*
 * Applies a loaded feed item and its list to the feed detail screen on the UI thread. It updates
 * the adapter, optionally scrolls, and sets the reply input's visibility, then hides loading.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.qinjian.feed.FeedDetailPresenter;

/*package*/ class FeedDetailLoadRunnable implements Runnable {
    final FeedDetailPresenter.UpdateType adapterCallback;
    final ContentPart detail;
    final NewsItem entity;
    final List list;
    final FeedDetailActivity activity;

    /*package*/ FeedDetailLoadRunnable(FeedDetailActivity feedDetailActivity, NewsItem newsItem, List list, FeedDetailPresenter.UpdateType adapterCallback, ContentPart feedDetailItem) {
        this.activity = feedDetailActivity;
        this.entity = newsItem;
        this.list = list;
        this.adapterCallback = adapterCallback;
        this.detail = feedDetailItem;
    }

    @Override
    public void run() {
        // A null item skips all of these updates, but loading is still hidden below.
        if (entity != null) {
            // A copy of the list is kept in items, which FeedDetailPopupClickListener scans for
            // the location entry.
            this.activity.items = new ArrayList(this.list);
            this.activity.userId = entity.getUserId();
            // The item's nick becomes the reply hint.
            activity.replyHint = entity.getNick();
            activity.feedAdapter.updateItems(this.adapterCallback, this.list, this.detail);
            // scrollToReply is a one-shot flag. It is cleared before scrolling so later loads do
            // not scroll again, and the position used is the item's sync state value.
            if (activity.scrollToReply) {
                activity.scrollToReply = false;
                int syncState = this.entity.getSyncState();
                activity.layoutManager.scrollToPosition(syncState);
            }
            // Non-members viewing an item whose public discussion is 0 lose the bottom content and
            // mode layouts. This runnable only hides them and never shows them again.
            if (!activity.isMember && entity.getPublicDiscuss() == 0) {
                activity.bottomContentLayout.setVisibility(View.GONE);
                activity.modeLayout.setVisibility(View.GONE);
            }
        }
        activity.hideLoading();
    }
}

/*
 * Listens for group data on behalf of the feed-flow fragment. A group change stores a copy of the
 * group as publishDraft and posts a title update. An entries change replaces feedCache and posts
 * an adapter refresh.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class FeedFlowDataCallback extends NoopGroupDataListener {
    final FeedFlowFragment fragment;

    FeedFlowDataCallback(FeedFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupChanged(Group group) {
        fragment.publishDraft = group.copy();
        // View work goes through host.runOnUiThread, so it runs on the UI thread no matter which
        // thread delivers the callback.
        fragment.host.runOnUiThread(new FeedFlowSetTextRunnable(this));
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> result) {
        fragment.feedCache = result;
        fragment.host.runOnUiThread(new FeedFlowNotifyRunnable(this));
    }

    @Override
    public boolean showAllEntries() {
        // Returning true asks for every entry of the group, whereas the user-flow callback returns
        // false.
        return true;
    }
}

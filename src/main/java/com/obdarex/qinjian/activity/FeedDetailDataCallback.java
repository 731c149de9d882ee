/*
 * Feeds group-data updates into the feed detail screen. Each change is stored on the activity from
 * the calling thread, and then a runnable is posted to the UI thread to act on it.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

/*package*/ class FeedDetailDataCallback extends NoopGroupDataListener {
    final FeedDetailActivity activity;

    FeedDetailDataCallback(FeedDetailActivity feedDetailActivity) {
        this.activity = feedDetailActivity;
    }

    @Override
    public void onGroupChanged(Group group) {
        activity.group = group;
        // The group is stored before posting, so FeedDetailEntityRunnable reads the new value.
        activity.runOnUiThread(new FeedDetailEntityRunnable(this));
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> longSparseArray) {
        activity.userCache = longSparseArray;
        // FeedDetailRefreshRunnable reloads the feed only for members.
        activity.runOnUiThread(new FeedDetailRefreshRunnable(this));
    }

    @Override
    public boolean showAllEntries() {
        return true;
    }
}

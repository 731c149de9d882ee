/*
 * Stores group-data updates for the feed notification list. The group and the entry map are
 * written to the activity as they arrive, on the calling thread, and no redraw is triggered; a
 * null map is stored as it is.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

/*package*/ class FeedNotifyDataCallback extends NoopGroupDataListener {
    final FeedNotifyListActivity activity;

    /*package*/ FeedNotifyDataCallback(FeedNotifyListActivity feedNotifyListActivity) {
        this.activity = feedNotifyListActivity;
    }

    @Override
    public void onGroupChanged(Group group) {
        activity.group = group;
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> longSparseArray) {
        activity.userCache = longSparseArray;
    }

    @Override
    public boolean showAllEntries() {
        return true;
    }
}

/*
 * Keeps the praise list's group and user map current. The group is stored as it arrives; a
 * non-null user map is stored, and then an adapter refresh is posted to the UI thread.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.DataCache;

/*package*/ class FeedPraiseDataCallback implements DataCache.CacheListener {
    final FeedPraiseListActivity activity;

    /*package*/ FeedPraiseDataCallback(FeedPraiseListActivity feedPraiseListActivity) {
        this.activity = feedPraiseListActivity;
    }

    @Override
    public void onGroupChanged(Group group) {
        activity.group = group;
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> longSparseArray) {
        // A null map is ignored, so the previous user map and the list stay as they were.
        if (longSparseArray != null) {
            activity.userInfoMap = longSparseArray;
            activity.runOnUiThread(new FeedPraiseNotifyRunnable(this));
        }
    }

    @Override
    public boolean showAllEntries() {
        return true;
    }
}

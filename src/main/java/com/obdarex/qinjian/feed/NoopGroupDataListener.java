package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.SortableRecord;

import java.util.ArrayList;

/**
 * A DataCache listener that does nothing; subclasses override the callbacks they need.
 */
public class NoopGroupDataListener implements DataCache.CacheListener {

    @Override
    public boolean showAllEntries() {
        return false;
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> entries) {
    }

    @Override
    public void onGroupChanged(Group group) {
    }

    /**
     * For a group's loaded feed records; DataCache delivers none, so it stays a no-op.
     */
    public void onFeedDataLoaded(long groupId, ArrayList<SortableRecord> items, int loaded) {
    }
}

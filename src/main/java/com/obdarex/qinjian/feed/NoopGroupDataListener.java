package com.obdarex.qinjian.feed;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;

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
}

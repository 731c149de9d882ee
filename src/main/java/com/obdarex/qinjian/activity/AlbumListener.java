/*
 * Group data callback for AlbumActivity that ignores group changes and assigns each delivered
 * entry array straight to activity.videoInfos on the calling thread.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class AlbumListener extends NoopGroupDataListener {

    final AlbumActivity activity;

    AlbumListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupChanged(Group group) {
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> entries) {
        activity.videoInfos = entries;
    }

    /**
     * Answers true, whereas GroupUserInfoConfirmListener answers false for the same query.
     */
    @Override
    public boolean showAllEntries() {
        return true;
    }
}

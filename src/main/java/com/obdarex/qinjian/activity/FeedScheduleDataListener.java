/*
 * Receives group data callbacks and posts non-null entry maps and group updates to the schedule
 * activity through runOnUiThread. There, FeedScheduleSparseUpdate and FeedScheduleItemUpdate
 * rewrite the activity's state. Null arguments are dropped, and the listener asks for every entry
 * to be reported.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class FeedScheduleDataListener extends NoopGroupDataListener {
    final FeedScheduleInteractActivity activity;

    FeedScheduleDataListener(FeedScheduleInteractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> items) {
        if (items != null) {
            activity.runOnUiThread(new FeedScheduleSparseUpdate(this, items));
        }
    }

    @Override
    public void onGroupChanged(Group group) {
        if (group != null) {
            activity.runOnUiThread(new FeedScheduleItemUpdate(this, group));
        }
    }

    @Override
    public boolean showAllEntries() {
        return true;
    }
}

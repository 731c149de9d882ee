/*
 * Stores group-data updates on the calendar screen: the changed group goes into calendarData and
 * the entry map into dayInfoMap. Both are written directly on the calling thread, and no UI
 * refresh is posted.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

/*package*/ class FeedCalendarDataCallback extends NoopGroupDataListener {
    final FeedCalendarActivity activity;

    FeedCalendarDataCallback(FeedCalendarActivity feedCalendarActivity) {
        this.activity = feedCalendarActivity;
    }

    @Override
    public void onGroupChanged(Group group) {
        activity.calendarData = group;
    }

    @Override
    public void onEntriesChanged(LongSparseArray<Contact> longSparseArray) {
        activity.dayInfoMap = longSparseArray;
    }

    @Override
    public boolean showAllEntries() {
        return true;
    }
}

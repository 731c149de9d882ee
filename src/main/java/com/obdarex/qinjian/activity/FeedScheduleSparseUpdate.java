/*
 * UI-thread step that replaces the activity's entry map and rebuilds allIds from its keys. It
 * clears allIds first so that ids removed from the map disappear, then recomputes pending ids from
 * the fresh set.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

class FeedScheduleSparseUpdate implements Runnable {
    final FeedScheduleDataListener owner;
    final LongSparseArray array;

    FeedScheduleSparseUpdate(FeedScheduleDataListener owner, LongSparseArray array) {
        this.owner = owner;
        this.array = array;
    }

    @Override
    public void run() {
        owner.activity.scheduleItems = array;
        owner.activity.allIds.clear();
        for (int index = 0; index < array.size(); index++) {
            final long key = array.keyAt(index);
            owner.activity.allIds.add(key);
        }
        owner.activity.refreshPendingIds();
    }
}

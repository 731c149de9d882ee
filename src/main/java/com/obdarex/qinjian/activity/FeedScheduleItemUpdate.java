/*
 * UI-thread step that stores the latest group as the activity's schedule and only then recomputes
 * pending ids, so that computation sees the new group.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;

class FeedScheduleItemUpdate implements Runnable {
    final FeedScheduleDataListener owner;
    final Group item;

    FeedScheduleItemUpdate(FeedScheduleDataListener owner, Group item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.activity.schedule = item;
        owner.activity.refreshPendingIds();
    }
}

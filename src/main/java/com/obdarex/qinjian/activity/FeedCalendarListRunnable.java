/*
 * Installs a freshly loaded list on the calendar screen on the UI thread. It replaces feedItems
 * and pushes them to the calendar layout and the adapter.
 */
package com.obdarex.qinjian.activity;

import java.util.ArrayList;

import com.obdarex.core.process.db.entity.SortableRecord;

/*package*/ class FeedCalendarListRunnable implements Runnable {
    final ArrayList list;
    final FeedCalendarActivity activity;

    /*package*/ FeedCalendarListRunnable(FeedCalendarActivity feedCalendarActivity, ArrayList arrayList) {
        this.activity = feedCalendarActivity;
        this.list = arrayList;
    }

    @Override
    public void run() {
        SortableRecord sortableRecord;
        // A null list returns with nothing done, not even hiding loading.
        if (this.list != null) {
            if (this.list.isEmpty()) {
                // placeholder record marks an empty day
                sortableRecord = new SortableRecord();
                // Record id -1 sets the placeholder apart from real items. The list view gets mode
                // 0 for the placeholder and mode 3 when real items are present; the passed list
                // itself gains the placeholder.
                sortableRecord.setRecordId(-1L);
                this.list.add(sortableRecord);
                activity.listView.setMode(0);
            } else {
                activity.listView.setMode(3);
            }
            // The same feedItems object is cleared and refilled instead of being reassigned.
            activity.feedItems.clear();
            activity.feedItems.addAll(this.list);
            activity.calendarLayout.setEvents(activity.feedItems);
            activity.adapter.setItems(activity.feedItems);
            activity.hideLoading();
        }
    }
}

/*
 * Removes a deleted item from the calendar screen on the UI thread. It then refreshes the month
 * cache, the adapter, the calendar events and the list, and hides loading.
 */
package com.obdarex.qinjian.activity;

import java.util.ArrayList;

import com.obdarex.core.process.event.TimestampPairResponse;
import com.obdarex.core.log.Logger;

/*package*/ class FeedCalendarDeleteRunnable implements Runnable {
    final TimestampPairResponse entity;
    final FeedCalendarActivity activity;

    /*package*/ FeedCalendarDeleteRunnable(FeedCalendarActivity feedCalendarActivity, TimestampPairResponse timestampPairResponse) {
        this.activity = feedCalendarActivity;
        this.entity = timestampPairResponse;
    }

    @Override
    public void run() {
        Logger.d(activity.className, "delEntity.getNewsId():" + this.entity.getStartTime());
        // Walking backwards lets remove(i) run without skipping the element that shifts into slot
        // i. Every item whose record id equals the response's start time is removed.
        for (int i = activity.feedItems.size() - 1; i >= 0; i--) {
            if (activity.feedItems.get(i).getRecordId() == this.entity.getStartTime()) {
                activity.feedItems.remove(i);
            }
        }
        // The cache key packs year and month, so year 5 and month 3 give 5003. A copy is stored so
        // that later edits of feedItems do not change the cached list.
        activity.feedItemsCache.put((activity.year * 1000) + activity.month, new ArrayList(activity.feedItems));
        activity.adapter.setItems(activity.feedItems);
        activity.calendarLayout.setEvents(activity.feedItems);
        activity.listView.resetView();
        activity.hideLoading();
    }
}

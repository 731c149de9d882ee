/*
 * Builds the day-mark map from schedule entries on a worker thread, then casts the adapter's
 * context to an Activity so the result can go to MarkUpdateTask on the UI thread.
 */
package com.obdarex.qinjian.adapter;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.obdarex.qinjian.feed.CalendarUtils;

import java.util.ArrayList;

class MarkLoadTask implements Runnable {

    final CalendarAdapter adapter;
    final ArrayList entries;

    MarkLoadTask(CalendarAdapter adapter, ArrayList entries) {
        this.adapter = adapter;
        this.entries = entries;
    }

    public void run() {
        LongSparseArray<Boolean> marks = CalendarUtils.buildDayMarks(entries);
        Activity activity = (Activity) adapter.context;
        activity.runOnUiThread(new MarkUpdateTask(this, marks));
    }
}

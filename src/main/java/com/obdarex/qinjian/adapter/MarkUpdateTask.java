/*
 * Runs on the UI thread, swapping in the freshly built day marks and redrawing the calendar grid.
 */
package com.obdarex.qinjian.adapter;

import android.support.v4.util.LongSparseArray;

class MarkUpdateTask implements Runnable {
    final MarkLoadTask loader;
    final LongSparseArray marks;

    MarkUpdateTask(MarkLoadTask loader, LongSparseArray marks) {
        this.loader = loader;
        this.marks = marks;
    }

    public void run() {
        loader.adapter.markedDays = marks;
        loader.adapter.notifyDataSetChanged();
    }
}

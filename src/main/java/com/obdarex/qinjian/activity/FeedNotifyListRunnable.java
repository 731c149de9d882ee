/*
 * Replaces the notification list's contents with a new list and then shows either the empty view
 * or the recycler view.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import java.util.List;

/*package*/ class FeedNotifyListRunnable implements Runnable {
    final List list;
    final FeedNotifyListActivity activity;

    /*package*/ FeedNotifyListRunnable(FeedNotifyListActivity feedNotifyListActivity, List list) {
        this.activity = feedNotifyListActivity;
        this.list = list;
    }

    @Override
    public void run() {
        // Clearing and refilling keeps the same notifyList object that is later handed to the
        // adapter.
        activity.notifyList.clear();
        activity.notifyList.addAll(this.list);
        // An empty result hides the recycler view and returns before the adapter gets the list, so
        // zero items show only the empty view.
        if (activity.notifyList == null || activity.notifyList.size() <= 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
            return;
        }
        activity.emptyView.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.adapter.setItems(activity.notifyList);
    }
}

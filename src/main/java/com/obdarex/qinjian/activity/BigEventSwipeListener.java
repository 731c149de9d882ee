/*
 * On a tap, opens QLoveBigEventAddActivity for the tapped row of the big-event list, passing the
 * screen's deviceInfo and that row's event. It reads the activity's adapter and deviceInfo fields
 * directly.
 */
package com.obdarex.qinjian.activity;

import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;

/** A tap on a big event opens it for editing. */
class BigEventSwipeListener extends BaseSwipeListViewListener {
    private final QLoveBigEventListActivity activity;

    BigEventSwipeListener(QLoveBigEventListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        // The tap is ignored while the adapter is null or the position lies outside 0 to count-1,
        // so a stale tap never reads past the list.
        if (activity.adapter != null && position >= 0 && position < activity.adapter.getCount()) {
            QLoveBigEventAddActivity.start(activity, activity.deviceInfo, activity.adapter.getItem(position));
        }
    }
}

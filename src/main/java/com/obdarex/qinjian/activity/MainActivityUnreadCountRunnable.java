package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

/**
 * Adds up every value in the unread-count array into activity.tabType and shows that total on the
 * main menu's notice badge; a null or empty array resets the badge to zero.
 */
class MainActivityUnreadCountRunnable implements Runnable {
    private final QinJianMainActivity activity;
    private final LongSparseArray values;

    MainActivityUnreadCountRunnable(QinJianMainActivity activity, LongSparseArray values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void run() {
        if (values != null && values.size() > 0) {
            int count = 0;
            for (int i = 0; i < values.size(); i++) {
                // Each value must be a Long for this cast; for example, values 3 and 4 give a
                // badge of 7.
                count += (Long) values.valueAt(i);
            }
            activity.tabType = count;
        } else {
            activity.tabType = 0;
        }
        activity.mainMenu.setNoticeBadge(activity.tabType);
    }
}

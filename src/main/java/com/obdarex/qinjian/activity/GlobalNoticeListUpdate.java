/*
 * UI step that hands the given id-keyed array to the notice adapter as its group info, with no
 * other view change.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

class GlobalNoticeListUpdate implements Runnable {
    final GlobalNoticeActivity activity;
    final LongSparseArray array;

    GlobalNoticeListUpdate(GlobalNoticeActivity activity, LongSparseArray array) {
        this.activity = activity;
        this.array = array;
    }

    @Override
    public void run() {
        activity.noticeAdapter.setGroupInfos(array);
    }
}

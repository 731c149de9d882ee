/*
 * UI step that hides the empty layout, then either shows the notice list with the given items or
 * hides the list when items are null or empty. In that case the adapter is left unchanged and
 * neither view is visible.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import java.util.List;

class GlobalNoticeDataUpdate implements Runnable {
    final GlobalNoticeActivity activity;
    final List list;

    GlobalNoticeDataUpdate(GlobalNoticeActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        activity.emptyLayout.setVisibility(View.GONE);
        if (list != null && !list.isEmpty()) {
            activity.noticeList.setVisibility(View.VISIBLE);
            activity.noticeAdapter.setItems(list);
        } else {
            activity.noticeList.setVisibility(View.GONE);
        }
    }
}

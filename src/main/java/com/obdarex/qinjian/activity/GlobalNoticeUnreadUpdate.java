package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupRequest;

import java.util.List;

/**
 * Badge count is status-0 requests in list plus every item in list1; null or empty lists add
 * nothing.
 */
class GlobalNoticeUnreadUpdate implements Runnable {
    final GlobalNoticeActivity activity;
    final List list;
    final List list1;

    GlobalNoticeUnreadUpdate(GlobalNoticeActivity activity, List list, List list1) {
        this.activity = activity;
        this.list = list;
        this.list1 = list1;
    }

    @Override
    public void run() {
        int total;
        if (list != null && !list.isEmpty()) {
            total = 0;
            // Count requests whose status is 0
            for (GroupRequest groupRequest : (List<GroupRequest>) list) {
                total = groupRequest.getStatus() == 0 ? total + 1 : total;
            }
        } else {
            total = 0;
        }
        if (list1 != null && !list1.isEmpty()) {
            total += list1.size();
        }
        if (total > 0) {
            activity.inviteLayout.setVisibility(View.VISIBLE);
            activity.inviteCount.setVisibility(View.VISIBLE);
            // Counts above 99 show "99+"; e.g. 120 displays as 99+.
            if (total > 99) {
                activity.inviteCount.setText("99+");
            } else {
                activity.inviteCount.setText(String.valueOf(total));
            }
        } else {
            // The layout stays visible even at zero; only the count badge hides.
            activity.inviteLayout.setVisibility(View.VISIBLE);
            activity.inviteCount.setVisibility(View.GONE);
        }
    }
}

/*
 * Runnable that computes the invite badge total on the UI side and updates the invite layout and
 * count view from it.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupRequest;

import java.util.List;

/**
 * Badge count is status-0 requests in requestList plus every item in inviteList; null or empty lists add
 * nothing.
 */
class GlobalNoticeUnreadUpdate implements Runnable {
    final GlobalNoticeActivity activity;
    /**
     * Raw list; run casts its items to GroupRequest, so it must hold only that type.
     */
    final List requestList;
    final List inviteList;

    GlobalNoticeUnreadUpdate(GlobalNoticeActivity activity, List requestList, List inviteList) {
        this.activity = activity;
        this.requestList = requestList;
        this.inviteList = inviteList;
    }

    @Override
    public void run() {
        int total;
        if (requestList != null && !requestList.isEmpty()) {
            total = 0;
            // Count requests whose status is 0
            for (GroupRequest groupRequest : (List<GroupRequest>) requestList) {
                total = groupRequest.getStatus() == 0 ? total + 1 : total;
            }
        } else {
            total = 0;
        }
        if (inviteList != null && !inviteList.isEmpty()) {
            total += inviteList.size();
        }
        // Example: three requests with statuses 0, 1 and 0 plus two invites give a total of 4, so
        // the label shows "4".
        if (total > 0) {
            activity.inviteLayout.setVisibility(View.VISIBLE);
            activity.inviteCount.setVisibility(View.VISIBLE);
            // The label is capped: a total of 120 shows "99+", while 99 shows "99".
            if (total > 99) {
                activity.inviteCount.setText("99+");
            } else {
                activity.inviteCount.setText(String.valueOf(total));
            }
        } else {
            // With a zero total the invite layout stays visible and only the count view is hidden.
            activity.inviteLayout.setVisibility(View.VISIBLE);
            activity.inviteCount.setVisibility(View.GONE);
        }
    }
}

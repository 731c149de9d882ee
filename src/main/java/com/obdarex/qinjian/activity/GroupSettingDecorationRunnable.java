/*
 * Adds a SpacingItemDecoration whose gap the adapter computes from the RecyclerView's current
 * width, then refreshes the member list. Before layout, getWidth() returns 0.
 */
package com.obdarex.qinjian.activity;

class GroupSettingDecorationRunnable implements Runnable {

    final GroupSettingActivity activity;

    GroupSettingDecorationRunnable(GroupSettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.recyclerView.addItemDecoration(activity.new SpacingItemDecoration(activity.memberAdapter.computeSpacing(activity.recyclerView.getWidth())));
        activity.refreshMemberList();
    }
}

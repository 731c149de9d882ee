/*
 * Shows the group's name in GroupUserInfoConfirmActivity and makes that view visible;
 * GroupUserInfoConfirmListener posts it to the UI thread on each group change.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.Group;

class GroupUserInfoConfirmGroupRunnable implements Runnable {
    final GroupUserInfoConfirmListener l;
    final Group group;
    GroupUserInfoConfirmGroupRunnable(GroupUserInfoConfirmListener l, Group group) {
        this.l = l;
        this.group = group;
    }
    @Override
    public void run() {
        l.activity.groupNameView.setText(group.getName());
        l.activity.groupNameView.setVisibility(View.VISIBLE);
    }
}

package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;

class GroupUserInfoGroupRunnable implements Runnable{
    final GroupUserInfoListener l;
    final Group group;
    GroupUserInfoGroupRunnable(GroupUserInfoListener l, Group group) {
        this.l = l;
        this.group = group;
    }

    @Override
    public void run() {
        // The group is stored before updateUi runs, so that call sees it.
        l.activity.groupMember = group;
        l.activity.updateUi();
    }
}

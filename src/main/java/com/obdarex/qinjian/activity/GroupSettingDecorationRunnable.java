package com.obdarex.qinjian.activity;

class GroupSettingDecorationRunnable implements Runnable {

    final GroupSettingActivity activity;

    GroupSettingDecorationRunnable(GroupSettingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // getWidth() is 0 before layout, so run this only after the list is measured. Each run
        // adds another decoration.
        activity.memberList.addItemDecoration(activity.new GroupItemDecoration(activity.memberAdapter.createItemDecoration(activity.memberList.getWidth())));
        activity.getCount2();
    }
}

package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.DeviceEvent;

/**
 * The device answered an add or a favourite change: the loading view goes, the add screen (if
 * open) closes and the device's list is asked for again.
 */
class QLoveMusicEventRunnable implements Runnable {
    final QLoveMusicActivity activity;
    final DeviceEvent event;

    QLoveMusicEventRunnable(QLoveMusicActivity activity, DeviceEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (activity.addFragment != null && activity.addFragment.isAdded()) {
            activity.onBackPressed();
        }
        activity.pullFragment.loadPullList();
    }
}

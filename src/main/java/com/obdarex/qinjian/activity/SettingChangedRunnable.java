package com.obdarex.qinjian.activity;

import com.obdarex.core.socket.entity.QLoveSettingEntity;

/** The device's settings arrived: the menu keeps them and stops waiting. */
class SettingChangedRunnable implements Runnable {
    private final QLoveOneSetMenuActivity activity;
    private final QLoveSettingEntity setting;

    SettingChangedRunnable(QLoveOneSetMenuActivity activity, QLoveSettingEntity setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public void run() {
        activity.settingEntity = setting;
        activity.hideLoading();
    }
}

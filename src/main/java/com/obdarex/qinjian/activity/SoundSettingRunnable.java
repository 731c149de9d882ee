package com.obdarex.qinjian.activity;

import com.obdarex.core.socket.entity.QLoveSettingEntity;

/** The device's sound settings as they are now: after a change is stored or read back, or, given none, after one failed. */
class SoundSettingRunnable implements Runnable {
    private final QLoveToolsSoundActivityTwo activity;
    private final QLoveSettingEntity entity;

    SoundSettingRunnable(QLoveToolsSoundActivityTwo activity, QLoveSettingEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (entity != null) {
            activity.settingEntity = entity;
        }
        activity.applySetting();
    }
}

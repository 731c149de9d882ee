package com.obdarex.qinjian.activity;

import com.obdarex.core.socket.entity.QLoveSettingEntity;

/** A sound change was stored. */
class SoundCtrlRunnable implements Runnable {
    private final QLoveToolsSoundActivityTwo activity;
    private final QLoveSettingEntity entity;

    SoundCtrlRunnable(QLoveToolsSoundActivityTwo activity, QLoveSettingEntity entity) {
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

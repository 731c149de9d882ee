/*
 * Pushes settings read from the device into the first sound screen without touching the loading
 * state; a null entity keeps the screen's current settings, and the views are redrawn regardless.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.socket.entity.QLoveSettingEntity;

/** The device's sound settings as they are now. */
class SoundSettingChangedTask implements Runnable {
    private final QLoveToolsSoundActivity activity;
    private final QLoveSettingEntity entity;

    SoundSettingChangedTask(QLoveToolsSoundActivity activity, QLoveSettingEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        if (entity != null) {
            activity.settingEntity = entity;
        }
        activity.refreshViews();
    }
}

/*
 * Runs when a sound change is answered: loading ends, a non-null entity replaces the screen's
 * settings, and the views are redrawn either way, so a null keeps the old values on screen.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.socket.entity.QLoveSettingEntity;

/** A sound change was stored. */
class SoundSendResultTask implements Runnable {
    private final QLoveToolsSoundActivity activity;
    private final QLoveSettingEntity entity;

    SoundSendResultTask(QLoveToolsSoundActivity activity, QLoveSettingEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        activity.hideLoading();
        if (entity != null) {
            activity.settingEntity = entity;
        }
        activity.refreshViews();
    }
}

/*
 * Applies display settings reported by the device; unlike DisplaySendResultTask it leaves the
 * loading view alone, and the views redraw even when no entity came.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.socket.entity.QLoveSettingEntity;

/** The device's display settings as they are now. */
class DisplaySettingChangedTask implements Runnable {
    private final QLoveToolsDisplayActivity activity;
    private final QLoveSettingEntity entity;

    DisplaySettingChangedTask(QLoveToolsDisplayActivity activity, QLoveSettingEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        // Null keeps the previous settings in place.
        if (entity != null) {
            activity.settingEntity = entity;
        }
        activity.refreshViews();
    }
}

/*
 * Applies location settings reported by the device; unlike LocationSendResultTask it leaves the
 * loading view alone, and the views redraw even when no entity came.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.socket.entity.QLoveSettingEntity;

/** The device's locations as they are now. */
class LocationSettingChangedTask implements Runnable {
    private final QLoveToolsLocationActivity activity;
    private final QLoveSettingEntity entity;

    LocationSettingChangedTask(QLoveToolsLocationActivity activity, QLoveSettingEntity entity) {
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

/*
 * Sends the standby-clock choice to the device in the same way as the brightness toggle. The flag
 * is set on the screen's setting entity, loading shows, and the whole entity is sent.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.views.CheckBoxView;

/** The clock on standby on or off. */
class DisplayOpenClockCheckListener implements CheckBoxView.CheckListener {
    private final QLoveToolsDisplayActivity activity;

    DisplayOpenClockCheckListener(QLoveToolsDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(int id, boolean checked) {
        // With no entity loaded yet, the toggle is ignored and nothing is sent.
        if (activity.settingEntity == null) {
            return;
        }
        activity.settingEntity.setStandbyModeClockEnabled(checked);
        activity.showLoading();
        // The manager is picked by the device's uid, and the entity carries all its current
        // settings along with this flag.
        DeviceConnectionManager.getInstance(activity.deviceInfo.getUid()).sendSetting(activity.settingEntity);
    }
}

/*
 * Sends the automatic brightness choice to the device. The flag is written into the screen's
 * setting entity, and the whole entity goes out through the device's DeviceConnectionManager.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.views.CheckBoxView;

/** Automatic brightness on or off. */
class DisplayAutoCheckListener implements CheckBoxView.CheckListener {
    private final QLoveToolsDisplayActivity activity;

    DisplayAutoCheckListener(QLoveToolsDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(int id, boolean checked) {
        // Before the settings have loaded there is no entity, so a toggle at that point sends
        // nothing to the device.
        if (activity.settingEntity == null) {
            return;
        }
        activity.settingEntity.setAutoBrightness(checked);
        activity.showLoading();
        // The full entity is sent, so every other setting it holds goes along with the changed
        // flag.
        DeviceConnectionManager.getInstance(activity.deviceInfo.getUid()).sendSetting(activity.settingEntity);
    }
}

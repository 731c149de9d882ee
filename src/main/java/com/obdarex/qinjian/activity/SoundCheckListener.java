/*
 * Serves either sound screen. One constructor fills sound and the other fills soundTwo, and each
 * branch picks whichever is non-null. A switch change edits the screen's current setting entity in
 * place, shows loading, and sends the whole entity to the device's connection manager.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.views.CheckBoxView;

/** A sound switch on either sound screen: the touch sound, or else the fixed loud volume, on or off. */
class SoundCheckListener implements CheckBoxView.CheckListener, CheckBoxView.OnCheckChangedListener {
    private final QLoveToolsSoundActivity sound;
    private final QLoveToolsSoundActivityTwo soundTwo;
    private final boolean touch;

    SoundCheckListener(QLoveToolsSoundActivity activity, boolean touch) {
        sound = activity;
        soundTwo = null;
        this.touch = touch;
    }

    SoundCheckListener(QLoveToolsSoundActivityTwo activity, boolean touch) {
        sound = null;
        soundTwo = activity;
        this.touch = touch;
    }

    @Override
    public void onCheckChanged(int id, boolean checked) {
        QLoveSettingEntity setting = sound != null ? sound.settingEntity : soundTwo.settingEntity;
        JyQLoveDeviceInfo device = sound != null ? sound.deviceInfo : soundTwo.deviceInfo;
        // Until the settings have arrived there is nothing to edit, so the change is dropped and
        // nothing is sent.
        if (setting == null) {
            return;
        }
        if (touch) {
            setting.setScreenFeedbackSound(checked);
        } else {
            setting.setFixedVolumeLevel(checked);
        }
        if (sound != null) {
            sound.showLoading();
        } else {
            soundTwo.showLoading();
        }
        // The manager is looked up by the device's uid on each change.
        DeviceConnectionManager.getInstance(device.getUid()).sendSetting(setting);
    }
}

package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.qinjian.manager.DeviceConnectionManager;
import com.obdarex.qinjian.views.CheckBoxView;

/** The touch sound on or off. (on either sound screen) */
class SoundTouchCheckListener implements CheckBoxView.CheckListener, CheckBoxView.OnCheckChangedListener {
    private final QLoveToolsSoundActivity sound;
    private final QLoveToolsSoundActivityTwo soundTwo;

    SoundTouchCheckListener(QLoveToolsSoundActivity activity) {
        sound = activity;
        soundTwo = null;
    }

    SoundTouchCheckListener(QLoveToolsSoundActivityTwo activity) {
        sound = null;
        soundTwo = activity;
    }

    @Override
    public void onCheckChanged(int id, boolean checked) {
        QLoveSettingEntity setting = sound != null ? sound.settingEntity : soundTwo.settingEntity;
        JyQLoveDeviceInfo device = sound != null ? sound.deviceInfo : soundTwo.deviceInfo;
        if (setting == null) {
            return;
        }
        setting.setScreenFeedbackSound(checked);
        if (sound != null) {
            sound.showLoading();
        } else {
            soundTwo.showLoading();
        }
        DeviceConnectionManager.getInstance(device.getUid()).sendSetting(setting);
    }
}

/*
 * Pushes the brightness picked on the seek bar into the screen's shared setting entity, then sends
 * the whole entity to the device once the drag ends; progress during the drag is ignored, so one
 * drag gives one send.
 */
package com.obdarex.qinjian.activity;

import android.widget.SeekBar;

import com.obdarex.qinjian.manager.DeviceConnectionManager;

/** The brightness bar: the value is sent when the finger lifts. */
class DisplaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final QLoveToolsDisplayActivity activity;

    DisplaySeekBarListener(QLoveToolsDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Until the device's settings have arrived there is nothing to change, so the drag is
        // dropped.
        if (activity.settingEntity == null) {
            return;
        }
        activity.settingEntity.setBrightness(seekBar.getProgress());
        activity.showLoading();
        DeviceConnectionManager.getInstance(activity.deviceInfo.getUid()).sendSetting(activity.settingEntity);
    }
}

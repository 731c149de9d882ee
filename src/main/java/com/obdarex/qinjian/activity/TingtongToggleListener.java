/*
 * Saves the tingtong setting locally, with no server request, and reconfigures SoundPlayer.
 * Checking it turns the speaker off and stops the sensor; unchecking it registers the sensor
 * again.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.views.CheckBoxView;
import com.obdarex.sdk.util.PropertyStore;

class TingtongToggleListener implements CheckBoxView.OnCheckedChangeListener {
    private final SettingsActivity activity;

    TingtongToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(int id, boolean isChecked) {
        PropertyStore.getInstance(activity.context, activity.userId).setValue("setting_tingtong_type", isChecked ? "true" : "false");

        if (isChecked) {
            SoundPlayer.getInstance().setSpeakerOn(false);
            SoundPlayer.getInstance().unregisterSensor();
        } else {
            // The sensor is unregistered before it is registered, so the outcome is the same
            // whether or not it was already registered.
            SoundPlayer.getInstance().unregisterSensor();
            SoundPlayer.getInstance().registerSensor();
        }
    }
}

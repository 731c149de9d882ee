package com.obdarex.qinjian.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Hands accelerometer readings to the video call screen, which follows the device's orientation.
 */
class OrientationSensorListener implements SensorEventListener {
    final VoipVideoFragment fragment;

    OrientationSensorListener(VoipVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        fragment.onOrientationChanged(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

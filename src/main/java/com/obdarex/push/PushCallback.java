package com.obdarex.push;

/**
 * Told the registration id once a push service has registered this device.
 */
public interface PushCallback {

    void onRegistered(String regId);
}

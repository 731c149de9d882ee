package com.obdarex.core.process.message;

/**
 * The device event under the name the device screens import it by.
 */
public class DeviceEvent extends com.obdarex.core.process.event.DeviceEvent {
    public DeviceEvent(int type) {
        super(type);
    }
}

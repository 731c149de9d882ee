package com.obdarex.core.process.event;

/**
 * A change on a device (QLove) for the device screens: its type says what changed, with the
 * result code and message of the call that caused it.
 */
public class DeviceEvent extends ResponseEntity {
    public DeviceEvent(int type) {
        super(type);
    }
}

package com.obdarex.core.process.event;

public class DeviceEvent extends ResponseEntity {
    public DeviceEvent() {
        super(0);
    }
}

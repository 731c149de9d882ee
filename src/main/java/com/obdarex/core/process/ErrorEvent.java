package com.obdarex.core.process;

import com.obdarex.core.process.event.DeviceEvent;

/** A device event read as a result: its code (0 is success); the message is getResultMsg(). */
public class ErrorEvent extends DeviceEvent {
    public ErrorEvent(int type) {
        super(type);
    }

    public int getCode() {
        return getResultCode();
    }
}

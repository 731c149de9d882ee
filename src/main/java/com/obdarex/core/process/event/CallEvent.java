package com.obdarex.core.process.event;

public class CallEvent extends ResponseEntity {
    public CallEvent() {
        super(0);
    }
}

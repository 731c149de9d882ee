/*
 * A response packet with no fields of its own; ErrorHelper.handleCode posts a new instance on the
 * event bus.
 */
package com.obdarex.core.process.event;

public class EmptyPacket extends ResponseEntity{

    public EmptyPacket() {
        super(2);
    }
}

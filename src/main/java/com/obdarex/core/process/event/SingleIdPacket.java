/*
 * A response packet holding one id, set through setId, built with the fixed value 36866.
 */
package com.obdarex.core.process.event;

public class SingleIdPacket extends ResponseEntity{
    private long id ;
    public SingleIdPacket() {
        super(36866);
    }
    public void setId(long id) {
        this.id = id;
    }
}

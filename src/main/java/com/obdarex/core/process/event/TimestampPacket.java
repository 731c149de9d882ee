/*
 * A response packet with an id and a time, built with the fixed value 36865 for ResponseEntity.
 */
package com.obdarex.core.process.event;

public class TimestampPacket extends ResponseEntity{
    private long id ;
    private long time ;
    public TimestampPacket() {
        super(36865);
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setTime(long time) {
        this.time = time;
    }
}

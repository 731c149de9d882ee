/*
 * A response packet holding a start id and an end id, built with the fixed value 61449 for
 * ResponseEntity.
 */
package com.obdarex.core.process.event;

public class RangePacket extends ResponseEntity{
    private long startId ;
    private long endId ;

    public RangePacket() {
        super(61449);
    }

    public long getStartId() {
        return startId;
    }

    public void setStartId(long startId) {
        this.startId = startId;
    }

    public long getEndId() {
        return endId;
    }

    /**
     * The value is stored without any check against startId.
     */
    public void setEndId(long endId) {
        this.endId = endId;
    }
}

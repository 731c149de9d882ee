/*
 * Holds a start time and an end time, each set by a plain setter; the constructor hands
 * ResponseEntity the fixed code 61455.
 */
package com.obdarex.core.process.event;

public class TimestampPairResponse extends ResponseEntity {
    private long startTime;
    private long endTime;

    public TimestampPairResponse() {
        super(61455);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The id is the start time itself, so two responses with the same start time report the same
     * id.
     */
    public long getId() {
        return startTime;
    }
}

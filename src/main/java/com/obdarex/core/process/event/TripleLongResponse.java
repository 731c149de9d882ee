/*
 * Holds an id and two times, each a plain long that stays 0 until set; the constructor hands
 * ResponseEntity the fixed code 61459. Nothing checks any order between firstTime and secondTime.
 */
package com.obdarex.core.process.event;

public class TripleLongResponse extends ResponseEntity {
    private long id;
    private long firstTime;
    private long secondTime;

    public TripleLongResponse() {
        super(61459);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }
}

/*
 * Carries a long id and an int count under event id 61463, and both are 0 until set.
 */
package com.obdarex.core.process.event;

public class IntResponse extends ResponseEntity {
    private long id;
    private int count;

    public IntResponse() {
        super(61463);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

/*
 * Carries a single long id under event id 28676, and the id is 0 until setId is called.
 */
package com.obdarex.core.process.event;

public class LongIdResponse extends ResponseEntity {
    private long id;

    public LongIdResponse() {
        super(28676);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

/*
 * Carries a single long id under event id 61446, and the id reads 0 until setId runs.
 */
package com.obdarex.core.process.event;

public class IdResponse extends ResponseEntity {
    private long id;

    public IdResponse() {
        super(61446);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

/*
 * Carries a long id and a long array, the same fields as IdArrayResponse, but under event id
 * 28679.
 */
package com.obdarex.core.process.event;

public class LongArrayResponse extends ResponseEntity {
    private long id;
    private long[] ids;

    public LongArrayResponse() {
        super(28679);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}

/*
 * Carries an owner id and a tag id under event id 28683, and both are 0 until their setters run.
 */
package com.obdarex.core.process.event;

public class OwnerPairResponse extends ResponseEntity {
    private long ownerId;
    private long tagId;

    public OwnerPairResponse() {
        super(28683);
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }
}

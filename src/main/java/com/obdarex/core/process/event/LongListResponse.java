/*
 * Carries an id and two separate lists of Long under event id 61450.
 */
package com.obdarex.core.process.event;

import java.util.List;

public class LongListResponse extends ResponseEntity {
    private long id;
    /**
     * The two lists are set independently. Nothing here keeps them the same length or pairs up
     * their entries.
     */
    private List<Long> firstIds;
    private List<Long> secondIds;

    public LongListResponse() {
        super(61450);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Long> getFirstIds() {
        return firstIds;
    }

    public void setFirstIds(List<Long> firstIds) {
        this.firstIds = firstIds;
    }

    public List<Long> getSecondIds() {
        return secondIds;
    }

    public void setSecondIds(List<Long> secondIds) {
        this.secondIds = secondIds;
    }
}

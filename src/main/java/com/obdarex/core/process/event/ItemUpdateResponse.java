/*
 * Carries one NewsItem together with a start id, an end id, a name and a count, under event id
 * 61444.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;

public class ItemUpdateResponse extends ResponseEntity {
    private long startId;
    private long endId;
    private String name;
    private int count;
    private NewsItem entity;

    public ItemUpdateResponse() {
        super(61444);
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

    public void setEndId(long endId) {
        this.endId = endId;
    }

    /**
     * Returns the name field declared in this class, which setName writes.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public NewsItem getEntity() {
        return entity;
    }

    public void setEntity(NewsItem entity) {
        this.entity = entity;
    }
}

/*
 * A response packet that pairs an id with a list of NewsDateEntry items and passes the fixed value
 * 32769 to ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsDateEntry;

import java.util.List;

public class HistoryPacket extends ResponseEntity{
    private List<NewsDateEntry> items ;
    private long id ;
    public HistoryPacket() {
        super(32769);
    }
    public List<NewsDateEntry> getItems() {
        return items;
    }

    /**
     * The list is kept by reference, with no copy.
     */
    public void setItems(List<NewsDateEntry> items) {
        this.items = items;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
}

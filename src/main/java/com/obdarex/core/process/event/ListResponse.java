/*
 * Carries a list of GroupNews with an id and an int pull type, under event id 61456.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupNews;
import java.util.List;

public class ListResponse extends ResponseEntity {
    private long id;
    private int pullType;
    private List<GroupNews> items;

    public ListResponse() {
        super(61456);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPullType() {
        return pullType;
    }

    public void setPullType(int pullType) {
        this.pullType = pullType;
    }

    public List<GroupNews> getItems() {
        return items;
    }

    public void setItems(List<GroupNews> items) {
        this.items = items;
    }

    /**
     * Reads the pullType field, so getTotal and getPullType always return the same value.
     */
    public int getTotal() {
        return pullType;
    }
}

/*
 * Carries a list of GroupNews with a long id under event id 61462. The list is the caller's
 * reference and is null until set.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupNews;
import java.util.List;

public class EntityListResponse extends ResponseEntity {
    private long id;
    private List<GroupNews> items;

    public EntityListResponse() {
        super(61462);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<GroupNews> getItems() {
        return items;
    }

    public void setItems(List<GroupNews> items) {
        this.items = items;
    }
}

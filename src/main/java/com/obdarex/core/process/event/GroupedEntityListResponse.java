/*
 * Carries lists of GroupNews keyed by a long, under event id 61461.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupNews;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupedEntityListResponse extends ResponseEntity {
    /**
     * A LinkedHashMap keeps its keys in insertion order, so readers iterate the groups in the
     * order they were put in.
     */
    private LinkedHashMap<Long,List<GroupNews>> groupedEntities;

    public GroupedEntityListResponse() {
        super(61461);
    }

    public LinkedHashMap<Long,List<GroupNews>> getGroupedEntities() {
        return groupedEntities;
    }

    public void setGroupedEntities(LinkedHashMap<Long,List<GroupNews>> groupedEntities) {
        this.groupedEntities = groupedEntities;
    }
}

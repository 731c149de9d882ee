/*
 * Carries a list of NewsItem objects bounded by a start id and an end id, under event id 61443.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;
import java.util.List;

public class ListLongResponse extends ResponseEntity {
    private long startId;
    private long endId;
    /**
     * Holds NewsItem objects; getIds and setIds pass this list reference through unchanged.
     */
    private List<NewsItem> ids;

    public ListLongResponse() {
        super(61443);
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

    public List<NewsItem> getIds() {
        return ids;
    }

    public void setIds(List<NewsItem> ids) {
        this.ids = ids;
    }
}

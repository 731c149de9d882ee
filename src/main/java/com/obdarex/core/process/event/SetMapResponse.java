/*
 * Carries a set of ids, a NewsItem, a total, and a map from long to long, under event id 61441.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;
import com.obdarex.core.process.db.entity.NewsItem;
import java.util.HashSet;

public class SetMapResponse extends ResponseEntity {
    private HashSet<Long> idSet;
    private NewsItem entity;
    private long total;
    /**
     * LongSparseArray maps primitive long keys to values without boxing the keys. This differs
     * from the HashSet above, which holds boxed Long ids.
     */
    private LongSparseArray<Long> idMap;

    public SetMapResponse() {
        super(61441);
    }

    public HashSet<Long> getIdSet() {
        return idSet;
    }

    public void setIdSet(HashSet<Long> idSet) {
        this.idSet = idSet;
    }

    public NewsItem getEntity() {
        return entity;
    }

    public void setEntity(NewsItem entity) {
        this.entity = entity;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public LongSparseArray<Long> getIdMap() {
        return idMap;
    }

    public void setIdMap(LongSparseArray<Long> idMap) {
        this.idMap = idMap;
    }
}

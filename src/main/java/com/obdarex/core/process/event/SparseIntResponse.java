/*
 * Holds a start id, an end id, a time, an int type and a LongSparseArray of Integer counts, each
 * set field by field; the constructor hands ResponseEntity the fixed code 61452. Three more
 * getters read the same fields under other names, so setting endId, type or time also changes
 * getItemId, getAction or getOptionId.
 */
package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

public class SparseIntResponse extends ResponseEntity {
    private long startId;
    private long endId;
    private long time;
    private int type;
    private LongSparseArray<Integer> counts;

    public SparseIntResponse() {
        super(61452);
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LongSparseArray<Integer> getCounts() {
        return counts;
    }

    public void setCounts(LongSparseArray<Integer> counts) {
        this.counts = counts;
    }

    /**
     * Same value as getEndId; there is no separate item id field.
     */
    public long getItemId() {
        return endId;
    }

    /**
     * Same value as getType.
     */
    public int getAction() {
        return type;
    }

    /**
     * Same value as getTime.
     */
    public long getOptionId() {
        return time;
    }
}

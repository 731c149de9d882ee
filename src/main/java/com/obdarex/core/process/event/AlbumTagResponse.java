/*
 * Carries one JyAlbumTag together with a start id, an end id and a time, under event id 28681.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

public class AlbumTagResponse extends ResponseEntity {
    private long startId;
    private long endId;
    /**
     * time is a plain long with no unit fixed here, and it stays 0 until setTime runs.
     */
    private long time;
    private JyAlbumTag tag;

    public AlbumTagResponse() {
        super(28681);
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

    public JyAlbumTag getTag() {
        return tag;
    }

    public void setTag(JyAlbumTag tag) {
        this.tag = tag;
    }
}

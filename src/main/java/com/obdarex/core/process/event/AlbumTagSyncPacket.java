/*
 * A response packet that pairs an album id with a list of JyAlbumTag entries and passes the fixed
 * value 16391 to ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

public class AlbumTagSyncPacket extends ResponseEntity{
    private long albumId ;
    private List<JyAlbumTag> tags ;
    public AlbumTagSyncPacket() {
        super(16391);
    }
    public long getAlbumId() {
        return albumId;
    }
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
    public List<JyAlbumTag> getTags() {
        return tags;
    }
    /**
     * The list is kept by reference, so the caller must not reuse it after setting it.
     */
    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}

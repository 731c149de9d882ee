/*
 * A response packet holding an album id and its JyAlbumTag list, set and read through plain
 * accessors.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

/**
 * 描述：Tag列表包
 */
public class AlbumTagsPacket extends ResponseEntity{
    private long albumId ;
    private List<JyAlbumTag> tags ;
    public AlbumTagsPacket() {
        // The value 16385 given to ResponseEntity is fixed for every instance.
        super(16385);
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
     * The list is stored as given, with no copy.
     */
    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}

/*
 * A response packet with an album id and a JyAlbumTag list, built with the fixed value 16390 for
 * ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

public class AlbumTagsReplyPacket extends ResponseEntity{

    private long albumId ;
    private List<JyAlbumTag> tags ;
    public AlbumTagsReplyPacket() {
        super(16390);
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
     * The list is stored as given, so the caller's later edits to it show through getTags.
     */
    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}

/*
 * A response packet that carries one page of album tags: an album id, an int type, a long offset
 * and a list of JyAlbumTag entries, each read and written through plain accessors that do no
 * checks.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

public class AlbumTagPagePacket extends ResponseEntity{

    private int type ;
    private long albumId ;
    private long offset ;
    private List<JyAlbumTag> tags ;
    public AlbumTagPagePacket() {
        // Every instance passes the fixed value 16388 to the ResponseEntity constructor; no
        // constructor here takes another value.
        super(16388);
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public long getAlbumId() {
        return albumId;
    }
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }
    public long getOffset() {
        return offset;
    }
    public void setOffset(long offset) {
        this.offset = offset;
    }
    public List<JyAlbumTag> getTags() {
        return tags;
    }
    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through getTags.
     */
    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}

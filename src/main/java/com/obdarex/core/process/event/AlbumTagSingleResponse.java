/*
 * Carries one JyAlbumTag and a long id under event id 28682. Unlike AlbumTagResponse, it has a
 * single id and no time.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

public class AlbumTagSingleResponse extends ResponseEntity {
    private long id;
    private JyAlbumTag tag;

    public AlbumTagSingleResponse() {
        super(28682);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public JyAlbumTag getTag() {
        return tag;
    }

    public void setTag(JyAlbumTag tag) {
        this.tag = tag;
    }
}

/*
 * Carries a single GroupAlbum under event id 28673. The album stays null until setAlbum is called.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupAlbum;

public class AlbumResponse extends ResponseEntity {
    private GroupAlbum album;

    public AlbumResponse() {
        super(28673);
    }

    public GroupAlbum getAlbum() {
        return album;
    }

    public void setAlbum(GroupAlbum album) {
        this.album = album;
    }
}

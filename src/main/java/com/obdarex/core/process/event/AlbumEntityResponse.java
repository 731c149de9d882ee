package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.Group;

/**
 * A group's details in reply to a group setting request (event 4128, one of the codes the group
 * settings screen listens to).
 */
public class AlbumEntityResponse extends ResponseEntity {
    private Group album;

    public AlbumEntityResponse() {
        super(4128);
    }

    public Group getAlbum() {
        return album;
    }

    public void setAlbum(Group album) {
        this.album = album;
    }
}

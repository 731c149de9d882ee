/*
 * Carries a list of GroupAlbum objects with a long id under event id 28674. The setter stores the
 * list reference, and the getter returns that same reference.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupAlbum;
import java.util.List;

public class AlbumListResponse extends ResponseEntity {
    private long id;
    private List<GroupAlbum> albums;

    public AlbumListResponse() {
        super(28674);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<GroupAlbum> getAlbums() {
        return albums;
    }

    public void setAlbums(List<GroupAlbum> albums) {
        this.albums = albums;
    }
}

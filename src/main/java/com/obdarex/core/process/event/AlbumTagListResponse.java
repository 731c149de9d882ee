/*
 * Carries a list of JyAlbumTag objects with a long id under event id 28684. Both stay at their
 * defaults, 0 and null, until set.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;
import java.util.List;

public class AlbumTagListResponse extends ResponseEntity {
    private long id;
    private List<JyAlbumTag> tags;

    public AlbumTagListResponse() {
        super(28684);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<JyAlbumTag> getTags() {
        return tags;
    }

    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}

package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;
import java.util.List;

/**
 * The invitations to the user (albums) and the join requests to audit (photos), as stored.
 */
public class DualListResponse extends ResponseEntity {
    private List<GroupRequest> albums;
    private List<GroupInvitation> photos;

    public DualListResponse() {
        super(4114);
    }

    public List<GroupRequest> getAlbums() {
        return albums;
    }

    public void setAlbums(List<GroupRequest> albums) {
        this.albums = albums;
    }

    public List<GroupInvitation> getPhotos() {
        return photos;
    }

    public void setPhotos(List<GroupInvitation> photos) {
        this.photos = photos;
    }
}

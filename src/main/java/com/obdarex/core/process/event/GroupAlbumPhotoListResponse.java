/*
 * Carries a list of JyGroupAlbumPhoto objects under event id 28678, with no id of its own.
 * getPhotos returns null until setPhotos runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import java.util.List;

public class GroupAlbumPhotoListResponse extends ResponseEntity {
    private List<JyGroupAlbumPhoto> photos;

    public GroupAlbumPhotoListResponse() {
        super(28678);
    }

    public List<JyGroupAlbumPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<JyGroupAlbumPhoto> photos) {
        this.photos = photos;
    }
}

/*
 * Carries one JyGroupAlbumPhoto under event id 28677. It is the single-photo counterpart of
 * GroupAlbumPhotoListResponse.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;

public class GroupAlbumPhotoResponse extends ResponseEntity {
    private JyGroupAlbumPhoto photo;

    public GroupAlbumPhotoResponse() {
        super(28677);
    }

    public JyGroupAlbumPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(JyGroupAlbumPhoto photo) {
        this.photo = photo;
    }
}

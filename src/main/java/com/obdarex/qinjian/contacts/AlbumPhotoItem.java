/*
 * Mutable holder pairing a group album photo with two long ids and an int state. Every field is
 * set and read through plain accessors, state starts at 0, and nothing here checks how beginId
 * relates to endId.
 */
package com.obdarex.qinjian.contacts;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;

public class AlbumPhotoItem {
    private long beginId;
    private long endId;
    private JyGroupAlbumPhoto photo;
    private int state = 0;

    public JyGroupAlbumPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(JyGroupAlbumPhoto photo) {
        this.photo = photo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getBeginId() {
        return beginId;
    }

    public void setBeginId(long beginId) {
        this.beginId = beginId;
    }

    public long getEndId() {
        return endId;
    }

    public void setEndId(long endId) {
        this.endId = endId;
    }
}

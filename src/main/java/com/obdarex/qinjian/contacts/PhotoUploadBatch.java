/*
 * Holds an upload job's target group id, album id and photo list, all fixed at construction and
 * read through getters.
 */
package com.obdarex.qinjian.contacts;

import java.util.ArrayList;

/**
 * Photos queued for upload into one album of one group.
 */
public class PhotoUploadBatch {

    private final long groupId;
    private final long albumId;
    private final ArrayList<AlbumPhotoItem> items;

    public PhotoUploadBatch(long groupId, long albumId, ArrayList<AlbumPhotoItem> items) {
        this.groupId = groupId;
        this.albumId = albumId;
        // The list is kept as passed, not copied, so changes made through it or through getItems
        // show in the batch.
        this.items = items;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public ArrayList<AlbumPhotoItem> getItems() {
        return items;
    }
}

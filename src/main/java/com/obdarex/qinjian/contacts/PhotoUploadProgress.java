package com.obdarex.qinjian.contacts;

/**
 * How far a batch of photos uploading into a group album has got: progress photos done of total.
 */
public class PhotoUploadProgress {

    private final long groupId;
    private final long albumId;
    private final int progress;
    private final int total;

    public PhotoUploadProgress(long groupId, long albumId, int progress, int total) {
        this.groupId = groupId;
        this.albumId = albumId;
        this.progress = progress;
        this.total = total;
    }

    public long getGroupId() {
        return groupId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public int getMax() {
        return total;
    }
}

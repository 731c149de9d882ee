package com.obdarex.qinjian.feed;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.qinjian.contacts.AlbumPhotoItem;
import com.obdarex.qinjian.contacts.PhotoUploadBatch;

import java.util.ArrayList;

/**
 * Puts picked photos into a group album: PhotoUploadManager uploads the files one batch at a
 * time, and each file that reaches the upload server is added to the album by request 28677
 * (its reply tells PhotoUploadManager that the photo is done).
 */
public class PhotoSubmitter implements PhotoUploadManager.ProgressListener {
    private static PhotoSubmitter instance;

    public static synchronized PhotoSubmitter getInstance() {
        if (instance == null) {
            instance = new PhotoSubmitter();
            PhotoUploadManager.getInstance().setProgressListener(instance);
        }
        return instance;
    }

    /**
     * Each photo is uploaded under the group id (the item's begin id) and added to the album.
     */
    public void uploadPhotos(long groupId, long albumId, ArrayList<JyGroupAlbumPhoto> photos) {
        ArrayList<AlbumPhotoItem> items = new ArrayList<AlbumPhotoItem>();
        for (JyGroupAlbumPhoto photo : photos) {
            AlbumPhotoItem item = new AlbumPhotoItem();
            item.setPhoto(photo);
            item.setBeginId(groupId);
            items.add(item);
        }
        PhotoUploadManager.getInstance().enqueueBatch(new PhotoUploadBatch(groupId, albumId, items));
    }

    /**
     * The item's photo now holds the server url of the uploaded file.
     */
    @Override
    public void onPhotoProgress(AlbumPhotoItem item) {
        JyGroupAlbumPhoto photo = item.getPhoto();
        RequestParams params = new RequestParams(28677);
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", item.getBeginId());
        bundle.putLong("key_groupalbumid", photo.getAlbumId());
        bundle.putParcelable("key_groupalbumphoto_entity", photo);
        params.setBundle(bundle);
        SessionManager.getInstance().getProcessor().send(params);
    }
}

package com.obdarex.qinjian.feed;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.event.MessageIdsPacket;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.qinjian.contacts.AlbumPhotoItem;
import com.obdarex.qinjian.contacts.PhotoUploadBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts picked photos into a group album: PhotoUploadManager uploads the files one batch at a
 * time, and each file that reaches the upload server is added to the album by request 28677
 * (its reply tells PhotoUploadManager that the photo is done). Once the batch is done, the photos
 * the album took go out as one post of the group (request 28685), which gives each its post.
 */
public class PhotoSubmitter implements PhotoUploadManager.ProgressListener, PhotoUploadManager.CompletionListener {
    private static PhotoSubmitter instance;

    public static synchronized PhotoSubmitter getInstance() {
        if (instance == null) {
            instance = new PhotoSubmitter();
            PhotoUploadManager.getInstance().setProgressListener(instance);
            PhotoUploadManager.getInstance().setCompletionListener(instance);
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

    /**
     * The photos the server confirmed (state 5), as an album part of a new post.
     */
    @Override
    public void onBatchCompleted(PhotoUploadBatch batch) {
        GroupAlbumPart album = new GroupAlbumPart();
        album.setAlbumId(batch.getAlbumId());
        album.setPhotos(new ArrayList<GroupPhoto>());
        List<Long> ids = new ArrayList<Long>();
        for (AlbumPhotoItem item : batch.getItems()) {
            if (item.getState() == 5) {
                GroupPhoto photo = new GroupPhoto();
                photo.setImgId(item.getPhoto().getPhotoId());
                photo.setImgUrl(item.getPhoto().getPhotoUrl());
                photo.setImgSize(item.getPhoto().getSize());
                album.getPhotos().add(photo);
                ids.add(photo.getImgId());
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        NewsItem post = new NewsItem();
        post.addContent(album);
        MessageIdsPacket packet = new MessageIdsPacket();
        packet.setId(batch.getGroupId());
        packet.setIds(ids);
        packet.setMessage2(post);
        SessionManager.getInstance().getProcessor().send(packet);
    }
}

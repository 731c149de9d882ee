/*
 * Receives the result of each MultipartUploadTask started by PhotoUploadManager and updates the
 * owner's current batch. The key is the local path the task was registered under in activeUploads.
 * On success the response content becomes the photo's new url, the local file is copied to the
 * cache path derived from that url, and the batch may be closed and the next one started. On
 * failure the item is marked failed while the network is connected; without a connection every
 * upload is cancelled. Each result ends by sending batch progress.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.contacts.AlbumPhotoItem;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.sdk.http.MultipartUploadTask;
import com.obdarex.sdk.util.FileUtils;

import java.util.ArrayList;

class PhotoUploadCallback implements MultipartUploadTask.UploadListener {
    final PhotoUploadManager owner;

    PhotoUploadCallback(PhotoUploadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(String key, long uploaded, long total, double percent) {

    }

    @Override
    public void onResult(String key, boolean success, String content, int statusCode, String errorMsg) {
        synchronized (owner.activeUploads){
            // The task is removed under the same lock that uploadPhoto holds while adding it, so
            // the isEmpty check in the failure branch no longer counts it.
            owner.activeUploads.remove(key);
        }
        if(success){
            boolean completed = true;
            AlbumPhotoItem p;
            JyGroupAlbumPhoto photo;
            ArrayList<AlbumPhotoItem> list =owner.currentBatch.getItems();
            for (int i = 0; i < list.size(); i++) {
                p = list.get(i);
                 photo = p.getPhoto();
                if (photo == null) {
                    continue;
                }
                if (photo.getPhotoUrl().equals(key)) {
                    photo.setPhotoUrl(content);
                    if(owner.progressListener != null) {
                        p.setState(4);
                        owner.progressListener.onPhotoProgress(p);
                    }else{
                        p.setState(3);
                    }
                } else {
                    // a photo still pointing at a local file has not been uploaded yet
                    boolean pending = UrlHelper.isRemotePath(photo.getPhotoUrl()) && FileUtils.isFile(photo.getPhotoUrl());
                    if (pending) {
                        completed = false;
                    }
                }
            }
            // The batch is closed here only when no completionListener is set; with one set, onAck
            // in PhotoUploadManager closes it after the server replies. Example: with A, B and C
            // submitted, a success for A leaves B and C still passing both file checks, so the
            // batch stays open.
            if (completed && owner.completionListener == null) {
                owner.uploading.set(false);
                owner.startNextBatch();
            }
            DisplayOptions displayOptions = new DisplayOptions();
            displayOptions.variant = 0;
            String cacheFile = CachePathResolver.resolveCachePath(content, displayOptions); //generate cache file name by url
            // The local file at key is copied, so the cache file named after the new url holds the
            // image as soon as the upload ends.
            if(UrlHelper.isRemotePath(key) && FileUtils.isFile(key)) {
                FileUtils.copyFile(key, cacheFile);
            }
        }else{
                if(AppUtils.isNetworkConnected(QinJianApplication.getInstance2())) {
                    AlbumPhotoItem item;
                    ArrayList<AlbumPhotoItem> list = owner.currentBatch.getItems();
                    for (int i = 0; i < list.size(); i++) {
                        item = list.get(i);
                        if (item.getPhoto() != null && item.getPhoto().getPhotoUrl().equals(key)) {
                            item.setState(2);
                            break;
                        }
                    }
                    // The next batch starts only when no upload from this batch is still running.
                    if (owner.activeUploads.isEmpty() && owner.completionListener == null) {
                        owner.uploading.set(false);
                        owner.startNextBatch();
                    }
                } else {
                    // Without a network, every running upload is cancelled at once. cancelAll does
                    // not start the next batch.
                    owner.cancelAll();
                }

        }
        owner.notifyBatchListeners();
    }
}

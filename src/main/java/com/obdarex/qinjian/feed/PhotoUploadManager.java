/*
 * Uploads queued photo batches one batch at a time. enqueueBatch adds to pendingBatches and calls
 * startNextBatch, which takes the head batch, compresses each photo and submits each upload as a
 * MultipartUploadTask on a one-thread executor, so files go up one after another.
 * PhotoUploadCallback handles each task result and onAck handles GroupAlbumPhotoResponse replies;
 * which of them ends the batch depends on whether a CompletionListener is set. The uploading flag
 * keeps a second batch from starting while one runs. currentBatch, activeUploads and the listeners
 * are shared with PhotoUploadCallback through package access.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.GroupAlbumPhotoResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.contacts.AlbumPhotoItem;
import com.obdarex.qinjian.contacts.PhotoUploadBatch;
import com.obdarex.qinjian.contacts.PhotoUploadProgress;
import com.obdarex.qinjian.util.PhotoCompressor;
import com.obdarex.sdk.http.FileUploadInfo;
import com.obdarex.sdk.http.MultipartUploadTask;
import com.obdarex.sdk.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoUploadManager implements AckListener{
    /**
     * The field is volatile, so the double-checked getInstance cannot hand out a partly built
     * object.
     */
    private static volatile PhotoUploadManager instance;

    public interface ProgressListener {
        void onPhotoProgress(AlbumPhotoItem item);
    }

    public interface BatchListener {
        void onBatchProgress(PhotoUploadProgress progress);
    }

    public interface CompletionListener {
        void onBatchCompleted(PhotoUploadBatch batch);
    }

    /**
     * A single worker thread runs the upload tasks in the order they were submitted.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Running uploads, keyed by local file path. uploadPhoto adds each task and the callback
     * removes it when its result arrives, both while holding this map's monitor.
     */
    Map<String, MultipartUploadTask> activeUploads = new HashMap<>();
    private List<PhotoUploadBatch> pendingBatches = new ArrayList<>();
    PhotoUploadBatch currentBatch;
    ProgressListener progressListener;
    /**
     * When set, a batch ends in onAck after every photo has a server reply. When null, it ends in
     * PhotoUploadCallback as soon as the files are uploaded.
     */
    CompletionListener completionListener;
    /**
     * Stays true from the moment a batch is taken until that batch ends or cancelAll runs;
     * startNextBatch does nothing while it is set.
     */
    AtomicBoolean uploading = new AtomicBoolean(false);
    private List<BatchListener> batchListeners = new ArrayList<>();
    private MultipartUploadTask.UploadListener uploadCallback = new PhotoUploadCallback(this);

    private PhotoUploadManager(){
        SessionManager.getInstance().getProcessor().registerListener(28677, this);
    }

    public static PhotoUploadManager getInstance(){
        if(instance == null) {
            synchronized (PhotoUploadManager.class) {
                if(instance == null) {
                    instance = new PhotoUploadManager();
                }
            }
        }
        return instance;
    }

    public void enqueueBatch(PhotoUploadBatch batch){
        synchronized (pendingBatches) {
            pendingBatches.add(batch);
        }
        // If a batch is already running, this call returns at once and the new batch waits until
        // the running one ends.
        startNextBatch();
    }

    /**
     * Takes the next queued batch, compresses each photo and marks it 1. It then submits only
     * photos whose url is an existing local file. Items that are not submitted are marked failed
     * (2), and a batch with none submitted ends at once.
     */
    final void startNextBatch() {
        if(uploading.get() || pendingBatches.size() <= 0){
            return;
        }
        // The flag is set before the head is removed, so the recursive call at the end and any
        // enqueueBatch from a batch listener return at the first check.
        uploading.set(true);
        synchronized (pendingBatches){
            currentBatch = pendingBatches.remove(0);
        }
        // Reports the new batch to batch listeners before its items are touched.
        notifyBatchListeners();
        AlbumPhotoItem photoItem;
        boolean submitted = false;
        ArrayList<AlbumPhotoItem> list =currentBatch.getItems();
        for (int i = 0; i < list.size(); i++) {
             photoItem = list.get(i);
            // When compression returns null, the item is marked failed (state 2) below, the same
            // as a path that fails either check.
            JyGroupAlbumPhoto photo  = PhotoCompressor.compressPhoto(photoItem.getPhoto());
            photoItem.setPhoto(photo);
            // 1: uploading
            photoItem.setState(1);
            if (photo != null) {
                String path = photo.getPhotoUrl();
                if (UrlHelper.isRemotePath(path) && FileUtils.isFile(path)) {
                    uploadPhoto(photoItem.getBeginId(),path);
                    submitted = true;
                    continue;
                }
            }
            photoItem.setState(2);
        }
        // With nothing submitted no answer comes to end the batch, so it ends here.
        if (!submitted) {
            // Reports the failed items before the batch is given up.
            notifyBatchListeners();
            uploading.set(false);
            // The recursion moves on through queued batches that have nothing to submit, one stack
            // frame per such batch.
            startNextBatch();
        }
    }

    /**
     * Builds a multipart image upload to the media upload url. The form fields are gid (the item's
     * begin id), token and deviceId when a session exists, os and appVersion, and the file goes
     * under the part name file1. The whole body runs under the activeUploads lock, so the task is
     * in the map before the callback can remove it.
     */
    private void uploadPhoto(long objectId, String path){
        synchronized (activeUploads) {
            Map<String, String>  mStringMap = null;
            String url = MediaHelper.getUploadUrl(MediaUtils.MediaKind.IMAGE);
            mStringMap = new HashMap<>();
            mStringMap.put("gid", String.valueOf(objectId));
            SessionManager.Session session = SessionManager.getInstance().getSession();
            if (session != null) {
                mStringMap.put("token", session.token);
                mStringMap.put("deviceId", session.deviceId);
            }

            mStringMap.put("os", HttpRequestHelper.osName);
            mStringMap.put("appVersion", HttpRequestHelper.appVersion);

            FileUploadInfo mFileUploadInfo = new FileUploadInfo(path, "file1",
                    MediaHelper.getMimeType(MediaUtils.MediaKind.IMAGE));
            MultipartUploadTask task = new MultipartUploadTask(url, path,
                    mFileUploadInfo, mStringMap);
            task.setListener(uploadCallback);
            activeUploads.put(path, task);
            executor.execute(task);
        }
    }

    /**
     * Cancels every running task and marks items still in state 1 as failed. It clears uploading
     * but does not start the next batch, so queued batches wait for the next enqueueBatch. It
     * expects currentBatch to be set, which startNextBatch does before any task exists.
     */
    public void cancelAll() {
        for (MultipartUploadTask task : activeUploads.values()) {
            task.cancel();
        }
        activeUploads.clear();
        ArrayList<AlbumPhotoItem> list =currentBatch.getItems();
        for (int i = 0; i < list.size(); i++) {
            AlbumPhotoItem p = list.get(i);
            // uploads still running are marked as failed
            if (p.getState() == 1) {
                p.setState(2);
            }
        }
        uploading.set(false);
    }

    public boolean isUploading() {
        return uploading.get();
    }


    @Override
    public void onAck(ResponseEntity responseEntity) {
        if(!(responseEntity instanceof GroupAlbumPhotoResponse)){
            return;
        }
        GroupAlbumPhotoResponse response = (GroupAlbumPhotoResponse)responseEntity;
        JyGroupAlbumPhoto photo = response.getPhoto();
        // An answer with no batch running is to none of this manager's uploads: nothing to mark.
        if(photo == null || currentBatch == null){
            return;
        }
        // Any item in state 0, 1, 3 or 4 keeps the batch open, while 2, 5 and 6 count as finished.
        // Example: states 5, 6, 2 complete the batch; states 5, 4 do not.
        boolean completed = true;
        AlbumPhotoItem p = null;
        ArrayList<AlbumPhotoItem> list = currentBatch.getItems();
        for (int i = 0; i < list.size(); i++) {
            p = list.get(i);
            // Matches on photo url, which the callback replaces with the returned content after a
            // successful upload. A successful reply marks the item 5, any other marks it 6.
            if (p.getPhoto() != null && p.getPhoto().getPhotoUrl().equals(photo.getPhotoUrl())) {
                if (response.getResultCode() == 0) {
                    p.setState(5);
                } else {
                    p.setState(6);
                }
            }
            //to check photo state
                    switch (p.getState()) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                            completed = false;
                    }
        }
        // Acts only when a completion listener is set, which is the case where PhotoUploadCallback
        // leaves the batch open.
        if (completed && completionListener != null) {
            completionListener.onBatchCompleted(currentBatch);
            uploading.set(false);
            startNextBatch();
        }
    }

    /**
     * Counts items past states 0 and 1 as done and sends a new progress object to each listener.
     * Example: states 2, 1, 4 report 2 of 3. It expects currentBatch to be set.
     */
    final void notifyBatchListeners(){
        int count = 0;
        for (AlbumPhotoItem item : currentBatch.getItems()) {
            switch (item.getState()) {
                case 0:
                case 1:
                    break;
                default:
                    count++;
            }
        }
        for(BatchListener listener: batchListeners){
            listener.onBatchProgress(new PhotoUploadProgress(currentBatch.getGroupId(), currentBatch.getAlbumId(), count, currentBatch.getItems().size()));
        }
    }

    public void setCompletionListener(CompletionListener listener){
        this.completionListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * A listener added twice is called twice per notification.
     */
    public void addBatchListener(BatchListener listener){
        this.batchListeners.add(listener);
    }

    public void removeBatchListener(BatchListener listener){
        this.batchListeners.remove(listener);
    }

}

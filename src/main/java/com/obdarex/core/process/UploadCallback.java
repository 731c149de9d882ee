/*
 * Turns MultipartUploadTask listener calls into UploadTaskRequest results and sends them through
 * UploadManager.dispatchResult. Each result is tagged with the owner's user id and the upload's
 * url as key. Progress reports use id 24577, and the final result uses id 24578.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.event.UploadTaskRequest;
import com.obdarex.sdk.http.MultipartUploadTask;

class UploadCallback implements MultipartUploadTask.UploadListener {
    final UploadManager owner;

    UploadCallback(UploadManager o) {
        owner = o;
    }

    @Override
    public void onProgress(String url, long current, long total, double percentage) {
        Logger.d(UploadManager.TAG, "upload progress : " + percentage);
        UploadTaskRequest request = new UploadTaskRequest(24577);
        request.setUid(owner.userId);
        request.setState(UploadTaskRequest.TaskState.Progress);
        request.setKey(url);
        request.setProgress(percentage);
        owner.dispatchResult(request);
    }

    @Override
    public void onResult(String url, boolean success, String content, int responseCode, String message) {
        Logger.d(UploadManager.TAG, "upload finished : " + content);

        // The entry is removed under the same lock that startUpload uses, on success and on
        // failure alike, so a later request for the same url can upload again.
        synchronized (owner.uploads) {
            owner.uploads.remove(url);
        }

        UploadTaskRequest request = new UploadTaskRequest(24578);
        request.setUid(owner.userId);
        request.setKey(url);
        request.setState(success ? UploadTaskRequest.TaskState.Finished : UploadTaskRequest.TaskState.Failed);
        request.setErrorCode(responseCode);
        request.setResultMsg(message);
        // The response content is passed on as the result's url field, while the upload's own url
        // stays in the key.
        request.setUrl(content);
        owner.dispatchResult(request);
    }
}

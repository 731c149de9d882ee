/*
 * Turns each finished or failed download into a DownloadResponse with code 20482 and passes it to
 * the processor's dispatchResult. Progress callbacks are ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.event.DownloadResponse;
import com.obdarex.sdk.http.HttpDownloader;

class DownloadResultHandler implements HttpDownloader.DownloadListener {
    final DownloadProcessor downloadProcessor;

    DownloadResultHandler(DownloadProcessor processor) {
        this.downloadProcessor = processor;
    }

    @Override
    public void onProgress(String downloadId, Object param, long currentProgress, long total, int percent) {

    }

    @Override
    public void onResult(String downloadId, Object param, boolean succeed, String localPath, int stateCode, String
            message) {
        // The cast throws ClassCastException unless the downloader was given a ContentKind as its
        // param.
        MediaUtils.ContentKind kind = (MediaUtils.ContentKind) param;
        if (kind == MediaUtils.ContentKind.RADIO) {
            synchronized (downloadProcessor.downloads) {
                // Freeing the name lets a later start request for it run again.
                downloadProcessor.downloads.remove(downloadId);
            }
        }
        DownloadResponse ack = new DownloadResponse(20482);
        ack.setUserId(downloadProcessor.userId);
        ack.setDownloadId(downloadId);
        ack.setLocalPath(localPath);
        ack.setTaskType(kind);
        // stateCode travels in the progress field and message in the file name field.
        ack.setProgress(stateCode);
        ack.setFileName(message);
        if (succeed) {
            ack.setState(DownloadResponse.DownloadState.Finished);
        } else {
            ack.setState(DownloadResponse.DownloadState.Failed);
        }
        downloadProcessor.dispatchResult(ack);
    }
}

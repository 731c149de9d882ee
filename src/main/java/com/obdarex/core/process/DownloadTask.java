/*
 * Runs one download request off the caller's thread: type 327681 starts a download and 327682
 * stops one, while any other type is ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

 class DownloadTask implements Runnable {
    final DownloadProcessor downloadProcessor;
    final RequestParams request;

    DownloadTask(DownloadProcessor downloadProcessor, RequestParams request) {
        this.downloadProcessor = downloadProcessor;
        this.request = request;
    }


    @Override
    public void run() {
        switch (request.getType()) {
            case 327681:
                downloadProcessor.startDownload(request);
                break;
            case 327682:
                downloadProcessor.stopDownload(request);
                break;
        }
    }


}

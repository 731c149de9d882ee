/*
 * Runs on UploadManager's work executor and calls startUpload only for request type 393217. Any
 * other type does nothing.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class UploadRequestTask implements Runnable {
    final UploadManager owner;
    final RequestParams request;

    UploadRequestTask(UploadManager o, RequestParams r) {
        owner = o;
        request = r;
    }

    @Override
    public void run() {
        if (request.getType() == 393217) {
            owner.startUpload(request);
        }
    }
}

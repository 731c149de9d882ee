/*
 * Receives HTTP outcomes for GroupAlbumProcess and moves their handling onto the processor's
 * workExecutor. Successes are wrapped in ResponseTask and errors in GroupAlbumResponseTask.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class ResponseListener implements ResponseCallback {
    ResponseListener(GroupAlbumProcess p) {
        processor = p;
    }

    @Override
    public void onSuccess(ServerHttpResponseBaseEntity response) {
        // When ErrorHelper.handleCode returns true, the reply is dropped here and no event is
        // dispatched for it.
        if (ErrorHelper.handleCode(response.getResultCode())) {
            return;
        }
        ResponseTask task = new ResponseTask(this, response);
        // A null executor drops the reply silently. If execute throws, for example after a
        // shutdown, only a warning is logged and the reply is discarded rather than handled on
        // this thread.
        if (processor.workExecutor != null) {
            try {
                processor.workExecutor.execute(task);
            } catch (Exception e) {
                Logger.w(processor.tag, "groupAlbumpc shutdown!");
            }
        }
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity request,
                        int errorCode, String errorContent) {
        GroupAlbumResponseTask task = new GroupAlbumResponseTask(this, request, errorCode, errorContent);
        if (processor.workExecutor != null) {
            try {
                processor.workExecutor.execute(task);
            } catch (Exception e) {
                Logger.w(processor.tag, "newspc shutdown!");
            }
        }
    }

    final GroupAlbumProcess processor;
}

/*
 * Runs on a center's work thread and turns an HTTP failure for a favorites request into the
 * response object that request's success path would produce, carrying the error code, the message
 * and the original request. Passing it to the same handleAddResponse, handlePullResponse or
 * handleDeleteResponse method means callers get a result packet on failure as well as on success.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseCollectAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseCollectPullEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class CollectErrorTask implements Runnable {

    final CollectHttpCallback callback;
    final ServerHttpRequestBaseEntity request;
    final int resultCode;
    final String resultMsg;

    CollectErrorTask(CollectHttpCallback callback, ServerHttpRequestBaseEntity request, int resultCode, String resultMsg) {
        this.callback = callback;
        this.request = request;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override
    public void run() {
        // The request code picks the entity class. Add and pull need their own subclasses because
        // those handlers drop anything that fails their instanceof check. Codes outside the three
        // cases produce no result at all.
        switch (HttpRequestCode.fromOrdinal(request.getHttpRequestCode())) {
            case HTTPREQUESTCODE_COLLECTADD:
                ServerHttpResponseCollectAddEntity addEntity = new ServerHttpResponseCollectAddEntity(request.getHttpRequestCode());
                addEntity.setResultCode(resultCode);
                addEntity.setResultMsg(resultMsg);
                addEntity.setRequestEntity(request);
                callback.center.handleAddResponse(addEntity);
                break;
            case HTTPREQUESTCODE_COLLECTPULL:
                ServerHttpResponseCollectPullEntity pullEntity = new ServerHttpResponseCollectPullEntity(request.getHttpRequestCode());
                pullEntity.setResultCode(resultCode);
                pullEntity.setResultMsg(resultMsg);
                pullEntity.setRequestEntity(request);
                callback.center.handlePullResponse(pullEntity);
                break;
            // The delete handler has no type check, so the base entity is enough.
            case HTTPREQUESTCODE_COLLECTDEL:
                ServerHttpResponseBaseEntity delEntity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                delEntity.setResultCode(resultCode);
                delEntity.setResultMsg(resultMsg);
                delEntity.setRequestEntity(request);
                callback.center.handleDeleteResponse(delEntity);
                break;
        }
    }
}

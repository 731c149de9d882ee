/*
 * Routes a successful HTTP response, on the work thread, to the center handler for the request
 * code it carries.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class CollectResponseTask implements Runnable{

    final CollectHttpCallback callback;
    final ServerHttpResponseBaseEntity response;

    CollectResponseTask(CollectHttpCallback callback, ServerHttpResponseBaseEntity response) {
        this.callback = callback;
        this.response = response;
    }
    @Override
    public void run() {
        // Codes other than the three favorites codes match no case and are dropped; the handlers
        // themselves check the entity type.
        switch (HttpRequestCode.fromOrdinal(response.getHttpRequestCode())) {
            case HTTPREQUESTCODE_COLLECTADD:
                callback.center.handleAddResponse(response);
                break;
            case HTTPREQUESTCODE_COLLECTPULL:
                callback.center.handlePullResponse(response);
                break;
            case HTTPREQUESTCODE_COLLECTDEL:
                callback.center.handleDeleteResponse(response);
                break;
        }
    }
}

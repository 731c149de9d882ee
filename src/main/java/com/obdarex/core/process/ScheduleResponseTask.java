/*
 * Passes a successful schedule HTTP response to the center's handler on the work thread; a
 * response with any other request code is dropped.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class ScheduleResponseTask implements Runnable{

    final ScheduleHttpCallback callback;
    final ServerHttpResponseBaseEntity response;

    ScheduleResponseTask(ScheduleHttpCallback callback, ServerHttpResponseBaseEntity response) {
        this.callback = callback;
        this.response = response;
    }
    @Override
    public void run() {
        switch (HttpRequestCode.fromOrdinal(response.getHttpRequestCode())) {
            case HTTPREQUESTCODE_SCHEDULEFINDBYMONTH:
                callback.center.handleHttpResponse(response);
                break;
        }
    }
}

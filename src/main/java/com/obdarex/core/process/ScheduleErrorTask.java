/*
 * Turns an HTTP failure for a schedule request into a month-query response entity carrying the
 * error code, the message and the original request. It then passes that entity to the center's
 * normal response handler on the work thread.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseScheduleFindByMonthEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

class ScheduleErrorTask implements Runnable {

    final ScheduleHttpCallback callback;
    final ServerHttpRequestBaseEntity request;
    final int resultCode;
    final String resultMsg;

    ScheduleErrorTask(ScheduleHttpCallback callback, ServerHttpRequestBaseEntity request, int resultCode, String resultMsg) {
        this.callback = callback;
        this.request = request;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override
    public void run() {
        // Only the month query has a case. The handler needs this subclass, or its instanceof
        // check drops the result.
        switch (HttpRequestCode.fromOrdinal(request.getHttpRequestCode())) {
            case HTTPREQUESTCODE_SCHEDULEFINDBYMONTH:
                ServerHttpResponseScheduleFindByMonthEntity pullEntity = new ServerHttpResponseScheduleFindByMonthEntity(request.getHttpRequestCode());
                pullEntity.setResultCode(resultCode);
                pullEntity.setResultMsg(resultMsg);
                pullEntity.setRequestEntity(request);
                callback.center.handleHttpResponse(pullEntity);
                break;
        }
    }
}

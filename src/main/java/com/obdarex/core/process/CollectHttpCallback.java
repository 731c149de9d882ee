/*
 * Receives HTTP outcomes for favorites requests and hands them to the center's work thread as
 * tasks. This keeps result handling off the HTTP thread and in order with request handling.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class CollectHttpCallback implements ResponseCallback {

    final CollectProcessCenter center;

    CollectHttpCallback(CollectProcessCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(ServerHttpResponseBaseEntity response) {
        // Results for which ErrorHelper.handleCode returns true are not forwarded, and no result
        // reaches the AckListener.
        if (!ErrorHelper.handleCode(response.getResultCode())) {
            CollectResponseTask responseTask = new CollectResponseTask(this, response);
            // workExecutor is null after close. If close runs after this check, execute throws,
            // and the exception is only logged.
            if(center.workExecutor != null) {
                try {
                    center.workExecutor.execute(responseTask);
                } catch(Exception e) {
                    Logger.e(CollectProcessCenter.TAG, "collectpc shutdown!");
                }

            }
        }
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity request, int errorCode, String msg) {
        CollectErrorTask errorTask = new CollectErrorTask(this, request, errorCode, msg);
        if(center.workExecutor != null) {
            try {
                center.workExecutor.execute(errorTask);
            } catch(Exception e) {
                Logger.e(CollectProcessCenter.TAG, "collectpc shutdown!");
            }

        }

    }
}

/*
 * Moves HTTP results for schedule requests onto the schedule center's work thread as response or
 * error tasks, so they are handled in order with requests.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class ScheduleHttpCallback implements ResponseCallback {

    final ScheduleProcessCenter center;

    ScheduleHttpCallback(ScheduleProcessCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(ServerHttpResponseBaseEntity response) {
        // When ErrorHelper.handleCode returns true, the response is not forwarded and no packet is
        // dispatched.
        if (!ErrorHelper.handleCode(response.getResultCode())) {
            ScheduleResponseTask responseTask = new ScheduleResponseTask(this, response);
            // workExecutor is null after close. A shutdown between this check and execute makes
            // execute throw, which is caught and only logged.
            if(center.workExecutor != null) {
                try {
                    center.workExecutor.execute(responseTask);
                } catch (Exception e) {
                    Logger.e(ScheduleProcessCenter.TAG, "boxpc shutdown!");
                }
            }
        }
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity request, int errorCode, String msg) {
        ScheduleErrorTask errorTask = new ScheduleErrorTask(this, request, errorCode, msg);
        if(center.workExecutor != null) {
            try {
                center.workExecutor.execute(errorTask);
            } catch(Exception e) {
                Logger.e(ScheduleProcessCenter.TAG, "boxpc shutdown!");
            }

        }

    }
}

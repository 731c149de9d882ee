/*
 * Receives HTTP callbacks for a TaskProcessor and hands each one to that processor's work executor
 * as a task, rather than handling it inside the callback. Successes become a ResponseDispatchTask
 * and failures a ResponseEntityTask, which builds a response from the request and the error. If
 * the executor is null the event is dropped silently; if execute throws, it is dropped with an
 * error log.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * Http 回调监听
 */
class HttpResultListener implements ResponseCallback {

    final TaskProcessor owner;

    HttpResultListener(TaskProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ServerHttpResponseBaseEntity entity) {
        // When handleCode returns true nothing is queued, so no owner handler ever sees this
        // response.
        if (ErrorHelper.handleCode(entity.getResultCode())) {
            //处理特殊错误码
            return;
        }

        ResponseDispatchTask task = new ResponseDispatchTask(this, entity);
        if (null != owner.workExecutor) {
            try {
                owner.workExecutor.execute(task);
            } catch (Exception e) {
                Logger.e(owner.tag, "newspc shutdown!");
            }
        }
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity requestEntity, int errorCode, String errorMessage) {
        ResponseEntityTask task = new ResponseEntityTask(this, requestEntity, errorCode, errorMessage);
        if (null != owner.workExecutor) {
            try {
                owner.workExecutor.execute(task);
            } catch (Exception e) {
                Logger.e(owner.tag, "newspc shutdown!");
            }
        }
    }
}

/*
 * Receives HTTP callbacks for UserInfoProcessor and wraps each one in a runnable handed to the
 * processor's workExecutor, so response handling runs on that executor. Success goes through
 * HttpResponseRunnable and failure through HttpErrorRunnable.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

/**
 * http请求结果监听器
 */
class UserHttpListener implements ResponseCallback {
    final UserInfoProcessor owner;

    UserHttpListener(UserInfoProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ServerHttpResponseBaseEntity entity) {
        // When ErrorHelper.handleCode returns true for the result code, processing stops here and
        // the processor never sees this response.
        if (ErrorHelper.handleCode(entity.getResultCode())) {
            return;
        }
        HttpResponseRunnable runnable = new HttpResponseRunnable(this, entity);
        // With no executor the response is dropped silently; if execute throws, as after shutdown,
        // it is dropped and logged.
        if (owner.workExecutor != null) {
            try {
                owner.workExecutor.execute(runnable);
            } catch (Exception e) {
                Logger.e(owner.tag, "userpc shutdown!");
            }
        }
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity requestEntity, int errorCode, String errorMsg) {
        // Failures skip the ErrorHelper check; HttpErrorRunnable builds the error entity the
        // processor's callbacks expect.
        HttpErrorRunnable runnable = new HttpErrorRunnable(this, requestEntity, errorCode, errorMsg);
        if (owner.workExecutor != null) {
            try {
                owner.workExecutor.execute(runnable);
            } catch (Exception e) {
                Logger.e(owner.tag, "userpc shutdown!");
            }
        }
    }

}

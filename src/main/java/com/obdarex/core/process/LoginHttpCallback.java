/*
 * Moves LoginUserHandler's HTTP results onto its work executor. A success that
 * ErrorHelper.handleCode does not take becomes a ResponseRunnable, and an error becomes a
 * RequestFailureRunnable. If the executor is null or rejects the task, the result is dropped after
 * a warning, and the handler never sees it.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class LoginHttpCallback implements ResponseCallback
{
    final LoginUserHandler handler;
    LoginHttpCallback(LoginUserHandler handler)
    {
        this.handler = handler;
    }

    @Override public void onSuccess(ServerHttpResponseBaseEntity entity)
    {
        // When handleCode returns true, the response goes no further and no reply is dispatched
        // from this side.
        if (!ErrorHelper.handleCode(entity.getResultCode()))
        {
            Runnable task = new ResponseRunnable(this, entity);
            if (handler.workExecutor != null)
            {
                // execute can throw once the executor has been shut down; the catch logs a warning
                // so the exception does not reach the caller of this callback.
                try
                {
                    handler.workExecutor.execute(task);
                }
                catch (Exception ex)
                {
                    Logger.w(handler.tag, "loginuserpc shutdown!");
                }
            }
        }
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity requestEntity, int resultCode, String resultMsg)
    {
        // Errors are queued without consulting handleCode, so each failure still reaches the
        // handler's reply path.
        Runnable task = new RequestFailureRunnable(this, requestEntity, resultCode, resultMsg);
        if (handler.workExecutor != null)
        {
            try
            {
                handler.workExecutor.execute(task);
            }
            catch (Exception ex)
            {
                Logger.w(handler.tag, "loginuserpc shutdown!");
            }
        }
    }
}

/*
 * Moves MsgProcessCenter's HTTP results onto its work executor. A success that
 * ErrorHelper.handleCode does not take becomes a MsgResponseRunnable, and an error becomes a
 * MsgRequestFailureRunnable. If the executor is null or rejects the task, for example after
 * shutdown, the result is dropped after a warning.
 */
package com.obdarex.core.process;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.sender.ErrorHelper;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class MsgHttpCallback implements ResponseCallback
{
    final MsgProcessCenter owner;
    MsgHttpCallback(MsgProcessCenter owner)
    {
        this.owner = owner;
    }

    @Override public void onSuccess(ServerHttpResponseBaseEntity entity)
    {
        // When handleCode returns true, the response goes no further and the center does not see
        // it.
        if (!ErrorHelper.handleCode(entity.getResultCode()))
        {
            Runnable task = new MsgResponseRunnable(this, entity);
            if (owner.workExecutor != null)
            {
                try
                {
                    owner.workExecutor.execute(task);
                }
                catch (Exception ex)
                {
                    Logger.w(MsgProcessCenter.TAG, "msgpc shutdown!");
                }
            }
        }
    }

    @Override
    public void onError(ServerHttpRequestBaseEntity requestEntity, int resultCode, String resultMsg)
    {
        Runnable task = new MsgRequestFailureRunnable(this, requestEntity, resultCode, resultMsg);
        // Errors are queued without consulting handleCode, so the failure runnable receives them
        // whatever the result code.
        if (owner.workExecutor != null)
        {
            try
            {
                owner.workExecutor.execute(task);
            }
            catch (Exception ex)
            {
                Logger.w(MsgProcessCenter.TAG, "msgpc shutdown!");
            }
        }
    }
}

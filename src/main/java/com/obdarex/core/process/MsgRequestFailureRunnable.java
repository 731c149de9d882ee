/*
 * Runs a failed HTTP request for MsgProcessCenter on the work thread. Only the get-message request
 * is handled; any other request code is ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

class MsgRequestFailureRunnable implements Runnable
{
    final MsgHttpCallback listener;
    final ServerHttpRequestBaseEntity requestEntity;
    final int resultCode;
    final String resultMsg;

    MsgRequestFailureRunnable(MsgHttpCallback listener,
                              ServerHttpRequestBaseEntity requestEntity, int resultCode, String resultMsg)
    {
        this.listener = listener;
        this.requestEntity = requestEntity;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override
    public void run()
    {
        switch (HttpRequestCode.fromOrdinal(requestEntity.getHttpRequestCode()))
        {
            case HTTPREQUESTCODE_MSGGETMSG:
            {
                // A null response paired with the request, result code and message forms the
                // failure call, the reverse of MsgResponseRunnable's call with a response and no
                // request.
                listener.owner.onNewestResponse(null, requestEntity, resultCode, resultMsg);
                break;
            }
            default:
            {
                break;
            }
        }
    }
}

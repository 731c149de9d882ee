/*
 * Runs a successful HTTP response for MsgProcessCenter on the work thread. The get-message
 * response goes to onNewestResponse with a null request, code 0 and a null message; other request
 * codes are ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class MsgResponseRunnable implements Runnable
{
    final MsgHttpCallback listener;
    final ServerHttpResponseBaseEntity entity;

    MsgResponseRunnable(MsgHttpCallback listener, ServerHttpResponseBaseEntity entity)
    {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void run()
    {
        switch (HttpRequestCode.fromOrdinal(entity.getHttpRequestCode()))
        {
            case HTTPREQUESTCODE_MSGGETMSG:
            {
                listener.owner.onNewestResponse(entity, null, 0, null);
                break;
            }
            default:
            {
                break;
            }
        }
    }
}

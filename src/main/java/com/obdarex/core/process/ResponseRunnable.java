/*
 * Routes a successful LoginUserHandler HTTP response to the handler method for its request code,
 * on the work thread. The three codes are get-config, update-config and QR code; any other code is
 * ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class ResponseRunnable implements Runnable
{
    final LoginHttpCallback listener;
    final ServerHttpResponseBaseEntity entity;

    ResponseRunnable(LoginHttpCallback listener, ServerHttpResponseBaseEntity entity)
    {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void run()
    {
        switch (HttpRequestCode.fromOrdinal(entity.getHttpRequestCode()))
        {
            // handleConfigResponse and handleQrCodeResponse each check the entity's class again
            // and drop a mismatched one, so passing the base type here is enough.
            case HTTPREQUESTCODE_LOGINUSERGETCONFIG:
            {
                listener.handler.handleConfigResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_LOGINUSERUPDATECONFIG:
            {
                listener.handler.handleUpdateResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_LOGINUSERQCODE:
            {
                listener.handler.handleQrCodeResponse(entity);
                break;
            }
            default:
            {
                break;
            }
        }
    }
}

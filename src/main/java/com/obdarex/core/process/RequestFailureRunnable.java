/*
 * Turns a failed LoginUserHandler HTTP request into the response class each handler expects, then
 * calls that handler on the work thread, so one handler per request serves both success and
 * failure. Each case copies the request code, result code, result message and originating request
 * into a fresh entity. Unknown request codes are dropped.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseLoginUserGetConfigEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserQrCodeEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class RequestFailureRunnable implements Runnable
{
    final LoginHttpCallback listener;
    final ServerHttpRequestBaseEntity requestEntity;
    final int resultCode;
    final String resultMsg;

    RequestFailureRunnable(LoginHttpCallback listener,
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
            case HTTPREQUESTCODE_LOGINUSERGETCONFIG:
            {
                // The typed config entity is needed because handleConfigResponse ignores any other
                // response class; no user config is set on it here.
                ServerHttpResponseLoginUserGetConfigEntity entity =
                        new ServerHttpResponseLoginUserGetConfigEntity(requestEntity.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(requestEntity);
                listener.handler.handleConfigResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_LOGINUSERUPDATECONFIG:
            {
                // A plain base entity is enough here, because handleUpdateResponse accepts any
                // non-null response.
                ServerHttpResponseBaseEntity entity = new ServerHttpResponseBaseEntity(requestEntity.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                // handleUpdateResponse reads the type and config back from this request entity;
                // without it, no reply would be dispatched.
                entity.setRequestEntity(requestEntity);
                listener.handler.handleUpdateResponse(entity);
                break;
            }
            case HTTPREQUESTCODE_LOGINUSERQCODE:
            {
                // handleQrCodeResponse needs this class. No bitmap is set on it, so the reply
                // carries only the failure code and message.
                ServerHttpResponseUserQrCodeEntity entity = new ServerHttpResponseUserQrCodeEntity(requestEntity.getHttpRequestCode());
                entity.setResultCode(resultCode);
                entity.setResultMsg(resultMsg);
                entity.setRequestEntity(requestEntity);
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

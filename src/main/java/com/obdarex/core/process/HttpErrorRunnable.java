/*
 * Turns a failed HTTP request into a response entity that carries the error code and message. It
 * then delivers that entity through the same UserInfoProcessor callbacks that successful responses
 * reach, so each handler has one path for both outcomes. The request's code, read back as a
 * HttpRequestCode by ordinal, picks the entity class and the callback; unlisted codes are dropped.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.httpentity.ServerHttpResponseUpdateMobileEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseUserBatchInfoEntity;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class HttpErrorRunnable implements Runnable {

    final UserHttpListener listener;
    final ServerHttpRequestBaseEntity request;
    final int resultCode;
    final String resultMsg;

    HttpErrorRunnable(UserHttpListener listener, ServerHttpRequestBaseEntity request,
                             int resultCode, String resultMsg) {
        this.listener = listener;
        this.request = request;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    @Override
    public void run() {
        // Each branch builds the subclass its callback tests with instanceof; a plain base entity
        // would make onUpdateMobileResponse or onUserBatchInfoResponse ignore the failure.
        switch (HttpRequestCode.fromOrdinal(request.getHttpRequestCode())) {
            case HTTPREQUESTCODE_UPDATE_MOBILE: {
                ServerHttpResponseUpdateMobileEntity responseEntity = new ServerHttpResponseUpdateMobileEntity(request.getHttpRequestCode());
                responseEntity.setResultCode(resultCode);
                responseEntity.setResultMsg(resultMsg);
                // The request must be attached, because onUpdateMobileResponse only proceeds when
                // the response's request is a StringValueRequestEntity.
                responseEntity.setRequestEntity(request);
                listener.owner.onUpdateMobileResponse(responseEntity);
                break;
            }
            case HTTPREQUESTCODE_LOGINUSERUPDATEINFO: {
                ServerHttpResponseBaseEntity responseEntity = new ServerHttpResponseBaseEntity(request.getHttpRequestCode());
                responseEntity.setResultCode(resultCode);
                responseEntity.setResultMsg(resultMsg);
                // onLoginUserUpdateResponse reads the profile and flags from the attached request
                // and ignores the response unless that request is a UserProfileRequestEntity.
                responseEntity.setRequestEntity(request);
                listener.owner.onLoginUserUpdateResponse(responseEntity);
                break;
            }
            case HTTPREQUESTCODE_USERBATCHINFO: {
                ServerHttpResponseUserBatchInfoEntity responseEntity = new ServerHttpResponseUserBatchInfoEntity(request.getHttpRequestCode());
                responseEntity.setResultCode(resultCode);
                responseEntity.setResultMsg(resultMsg);
                // onUserBatchInfoResponse treats a non-zero code as failure and reads the attached
                // request's extra param to release its in-flight uids.
                responseEntity.setRequestEntity(request);
                listener.owner.onUserBatchInfoResponse(responseEntity);
                break;
            }
            default:
                break;
        }
    }
}

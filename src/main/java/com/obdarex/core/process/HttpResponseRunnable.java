/*
 * Delivers a successful HTTP response to UserInfoProcessor on its worker, picking the callback
 * from the HttpRequestCode whose ordinal the entity carries; unknown codes are dropped. The entity
 * is passed as is, so each callback checks for the subclass it needs and ignores any other.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

class HttpResponseRunnable implements Runnable {
    final UserHttpListener listener;
    final ServerHttpResponseBaseEntity entity;

    HttpResponseRunnable(UserHttpListener listener, ServerHttpResponseBaseEntity entity) {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void run() {
        switch (HttpRequestCode.fromOrdinal(entity.getHttpRequestCode())) {
            case HTTPREQUESTCODE_UPDATE_MOBILE:
                listener.owner.onUpdateMobileResponse(entity);
                break;
            case HTTPREQUESTCODE_LOGINUSERUPDATEINFO:
                listener.owner.onLoginUserUpdateResponse(entity);
                break;
            case HTTPREQUESTCODE_USERBATCHINFO:
                listener.owner.onUserBatchInfoResponse(entity);
                break;
            default:
                break;
        }
    }
}

/*
 * Receives a task's outcome: the parsed response, or the failed request with a status or
 * configured error code.
 */
package com.obdarex.sdk.http;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

public interface ResponseCallback {

    void onSuccess(ServerHttpResponseBaseEntity response);

    void onError(ServerHttpRequestBaseEntity request, int errorCode, String errorMessage);

}

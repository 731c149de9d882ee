/*
 * Reads only the result code ("c") and message ("m") of the /user/drawing answer; any "d" object
 * in the body is ignored.
 */
package com.obdarex.core.login;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import org.json.JSONObject;

/**
 * Answer to /user/drawing, the first profile of a new user: only the result.
 */
public class ServerHttpResponseLoginUserDrawingEntity extends ServerHttpResponseBaseEntity {

    public ServerHttpResponseLoginUserDrawingEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jsonString = responseBody.string();
            Logger.d(TAG, jsonString);
            JSONObject mainJson = new JSONObject(jsonString);
            // A missing "c" yields 0, which SessionManager.createUser reports as success.
            mResultCode = mainJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(mainJson, "m");
        } catch (Exception e) {
            // A read or parse failure sets 1000, so the answer is never taken for success.
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }
}

/*
 * Parses the /user/joinin JSON into a result code ("c") and message ("m"). When the code is 0, it
 * also reads the account fields from the "d" object. SessionManager's join callback receives this
 * entity through onBaseResult and can read the new session from the getters.
 */
package com.obdarex.core.login;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import org.json.JSONObject;

/**
 * Answer to /user/joinin: the account's uid, its token, the device id the server gave this
 * install, and whether the account was just created.
 */
public class ServerHttpResponseJoinEntity extends ServerHttpResponseBaseEntity {

    /**
     * These fields keep their defaults (0, null, false) unless the answer has result 0 and a "d"
     * object.
     */
    private long userId;
    private String token;
    private String deviceId;
    private boolean isNew;

    public ServerHttpResponseJoinEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jsonString = responseBody.string();
            Logger.d(TAG, jsonString);
            JSONObject mainJson = new JSONObject(jsonString);
            mResultCode = mainJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(mainJson, "m");
            JSONObject dJson = mainJson.optJSONObject("d");
            // optInt returns 0 when "c" is missing, so a body without "c" still counts as success
            // here. With no "d", the getters give the defaults.
            if (mResultCode == 0 && dJson != null) {
                userId = dJson.optLong("uid");
                token = JsonUtils.optNullableString(dJson, "token");
                deviceId = JsonUtils.optNullableString(dJson, "deviceId");
                // Only the number 1 means a new account; 0, a missing key or any other value gives
                // false.
                isNew = dJson.optInt("isNew") == 1;
            }
        } catch (Exception e) {
            Logger.d(TAG, "parseJson exception : " + e);
            // An unreadable body or malformed JSON forces code 1000 so the failure isn't read as
            // success. Fields read before the exception keep their values.
            mResultCode = 1000;
        }
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isNew() {
        return isNew;
    }
}

/*
 * Parses the /user/sendsms answer into code ("c"), message ("m") and, when present, the SMS code
 * from "d". SessionManager.requestSmsCode casts the answer to this class and passes it to
 * onSendSmsResult.
 */
package com.obdarex.core.login;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import org.json.JSONObject;

/**
 * Answer to /user/sendsms: the result, and the code when the server hands it back in "d".
 */
public class ServerHttpResponseSendSmsEntity extends ServerHttpResponseBaseEntity {

    private String smsCode;

    public ServerHttpResponseSendSmsEntity(int httpRequestCode) {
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
            // Unlike the join answer, "d" is read whatever the result code is. smsCode stays null
            // when "d" or its "code" is absent.
            if (dJson != null) {
                smsCode = JsonUtils.optNullableString(dJson, "code");
            }
        } catch (Exception e) {
            Logger.d(TAG, "parseJson exception : " + e);
            // A body that can't be read or parsed sets 1000 so callers see a failure rather than
            // 0.
            mResultCode = 1000;
        }
    }

    public String getSmsCode() {
        return smsCode;
    }
}

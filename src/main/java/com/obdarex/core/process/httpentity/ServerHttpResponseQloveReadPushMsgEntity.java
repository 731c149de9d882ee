/*
 * Handles the reply to marking a push message as read, where only the outcome matters.
 * parseHttpEntity keeps the inherited result code and message for callers and stores no payload.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtil;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json return entity class
 *
 */
public class ServerHttpResponseQloveReadPushMsgEntity extends ServerHttpResponseBaseEntity {

    public ServerHttpResponseQloveReadPushMsgEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jString = responseBody.string();
            Logger.d(TAG, jString);
            JSONObject jsonObject = new JSONObject(jString);
            // A missing "c" reads as 0, so an empty JSON object is treated as success.
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                jsonObject.optJSONObject("d");
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            // A body that cannot be read or is not JSON forces code 1000, replacing any value read
            // before the failure.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }

    }


}

/*
 * Parses the reply to a leave-group request, recording the inherited result code and message from
 * "c" and "m". When the code is 0 it also keeps the "main" value found in "d". Any read or JSON
 * failure is logged and sets the result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *退群
 */
public class ServerHttpResponseGroupDropOutEntity extends ServerHttpResponseBaseEntity {

    /**
     * Filled from "d"."main" through optLong, so it stays 0 when the reply lacks that key, lacks
     * "d", or carries a non-zero code.
     */
    private long mainId;

    public ServerHttpResponseGroupDropOutEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {

        try {
            String jsonStr = responseBody.string();
            Logger.d(TAG, jsonStr);
            JSONObject rootJson = new JSONObject(jsonStr);
            mResultCode = rootJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(rootJson, "m");
            // Only a code of exactly 0 leads into "d"; any other server code is kept as sent,
            // together with its message.
            if (mResultCode == 0) {
                JSONObject dataJson = rootJson.optJSONObject("d");
                if (dataJson != null) {

                    mainId = dataJson.optLong("main");
                }
            }

        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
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

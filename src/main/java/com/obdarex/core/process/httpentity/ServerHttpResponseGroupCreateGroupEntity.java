/*
 * Reads the reply to a group-creation request. parseHttpEntity stores the inherited result code
 * and message, and when the code is 0 and "d" exists it also stores the new group id from "gid",
 * which getGroupId returns.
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
 *创建群
 */

public class ServerHttpResponseGroupCreateGroupEntity extends ServerHttpResponseBaseEntity{
    private long groupId;

    public ServerHttpResponseGroupCreateGroupEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // responseBody.string() reads the whole body in one go; an IOException here skips all
            // parsing and the result code becomes 1000.
            String jsonStr = responseBody.string();
            Logger.d(TAG, jsonStr);
            JSONObject rootJson = new JSONObject(jsonStr);
            mResultCode = rootJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(rootJson, "m");
            if (mResultCode == 0){
                JSONObject dataJson = rootJson.optJSONObject("d");

                if (dataJson != null){
                    // optLong gives 0 if "gid" is missing or not a number, so getGroupId then
                    // returns 0.
                    groupId = dataJson.optLong("gid");
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        }
    }

    public long getGroupId(){
        return groupId;
    }

}

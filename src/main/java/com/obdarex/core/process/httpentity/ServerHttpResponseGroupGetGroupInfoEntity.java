/*
 * Reads a group's basic information from a reply whose "d"."data" is a string containing JSON. On
 * code 0, parseHttpEntity parses that string into a second JSONObject and builds the Group that
 * getGroupInfo returns. The inherited result code and message come from "c" and "m". Errors while
 * reading or parsing are logged and replace the result code with 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取群基本信息
 */
public class ServerHttpResponseGroupGetGroupInfoEntity extends ServerHttpResponseBaseEntity{
    private Group groupInfo;

    public ServerHttpResponseGroupGetGroupInfoEntity(int httpRequestCode) {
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
            if (mResultCode == 0){
                JSONObject dataJson = rootJson.optJSONObject("d");
                if (dataJson != null){
                    String oneGroupLDataJson = JsonUtils.optNullableString(dataJson,"data");
                    // A missing "data" string becomes a JSONException, so it takes the same path
                    // as malformed JSON and sets the code to 1000. A missing "d", by contrast,
                    // keeps the server's code and leaves groupInfo null.
                    if (oneGroupLDataJson == null) {
                        throw new JSONException("missing data");
                    }
                    JSONObject json = new JSONObject(oneGroupLDataJson);
                    groupInfo  = new Group(json);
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

    public Group getGroupInfo() {
        return groupInfo;
    }
}

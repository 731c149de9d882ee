/*
 * Fetches a group's extended data from a reply whose "d"."data" holds a JSON object encoded as a
 * string. parseHttpEntity records the inherited result code and message. On code 0 it decodes that
 * string as a second JSON object and wraps it in the Group that getGroupExtra returns. A missing
 * string, malformed JSON or a read error is logged and sets the result code to 1000.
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
 *获取群组的扩展信息
 */
public class ServerHttpResponseGroupGetGroupExtraEntity extends ServerHttpResponseBaseEntity {
    /**
     * Stays null when "d" is absent, without any change to the server's result code.
     */
    private Group groupExtra;

    public ServerHttpResponseGroupGetGroupExtraEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    /**
     * "d" 中的 "data" 是一个 JSON 字符串，需要再解析一次
     */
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
                    String oneGroupLDataJson = JsonUtils.optNullableString(dataJson, "data");
                    if (oneGroupLDataJson == null) {
                        // Throwing here sends a missing string to the shared JSONException
                        // handler, so the result code becomes 1000 instead of groupExtra being
                        // left null silently.
                        throw new JSONException("missing data");
                    }
                    JSONObject json = new JSONObject(oneGroupLDataJson);
                    groupExtra  = new Group(json);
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

    public Group getGroupExtra() {
        return groupExtra;
    }
}

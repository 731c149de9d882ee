/*
 * Parses the JSON reply to a tag-add request. parseHttpEntity sets the inherited result code and
 * message from "c" and "m", and reads the new tag id from "d" only when the code is 0.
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
 *添加标签
 */
public class ServerHttpResponseGroupAlbumTagAddEntity extends ServerHttpResponseBaseEntity {

    /**
     标签id
     */
    private long tagId;

    public ServerHttpResponseGroupAlbumTagAddEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {

        try {
            String jsonStr = responseBody.string();
            Logger.d(TAG, jsonStr);
            JSONObject rootJson = new JSONObject(jsonStr);
            // optInt yields 0 when "c" is absent or not numeric, so a reply without "c" is handled
            // the same as a success code of 0.
            mResultCode = rootJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(rootJson, "m");
            if (mResultCode == 0) {
                JSONObject dataJson = rootJson.optJSONObject("d");
                if (dataJson != null) {

                    // Stays 0 when "d" or "tagid" is missing, so a 0 from getTagId can also mean
                    // that no id was returned.
                    tagId = dataJson.optLong("tagid");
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

    public long getTagId() {
        return tagId;
    }


}

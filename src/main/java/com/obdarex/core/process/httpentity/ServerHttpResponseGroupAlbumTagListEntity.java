/*
 * Turns the JSON reply of a tag-list request into a list of JyAlbumTag objects. parseHttpEntity
 * reads the body once and records the inherited result code and message. On code 0 it converts
 * each element of "d"."tags" with JyAlbumTag.fromJson, and getTags then returns that list. Read
 * and JSON errors are logged and set the result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 获取标签列表
 */
public class ServerHttpResponseGroupAlbumTagListEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null until a non-empty "tags" array is parsed; an empty or missing array leaves it null, not
     * an empty list.
     */
    private List<JyAlbumTag> tags;

    public ServerHttpResponseGroupAlbumTagListEntity(int httpRequestCode) {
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
            if (mResultCode == 0) {
                JSONObject dataJson = rootJson.optJSONObject("d");
                if (dataJson != null) {

                    JSONArray tagsJson = dataJson.optJSONArray("tags");
                    if (tagsJson != null && tagsJson.length() > 0) {
                        tags = new ArrayList<>(tagsJson.length());
                        for (int i = 0; i < tagsJson.length(); i++) {
                            // getJSONObject throws JSONException for an element that is not an
                            // object. That ends the loop and sets the code to 1000, while the tags
                            // added so far stay in the list.
                            JyAlbumTag jyAlbumTag = JyAlbumTag.fromJson(tagsJson.getJSONObject(i));
                            tags.add(jyAlbumTag);
                        }
                    }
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

    public List<JyAlbumTag> getTags() {
        return tags;
    }

}

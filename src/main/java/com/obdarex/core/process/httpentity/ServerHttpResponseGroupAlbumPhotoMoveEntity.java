/*
 * Parses the JSON reply to a photo-move request into a result code, a message and an array of
 * photo ids. The caller builds the entity with a request code and hands the response body to
 * parseHttpEntity. That one call also fills the inherited result code and message, after which
 * getPhotoIds returns the ids. Any read or JSON error is logged and sets the result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *移动照片
 */
public class ServerHttpResponseGroupAlbumPhotoMoveEntity extends ServerHttpResponseBaseEntity {

    /**
     照片id，来自 "photo_id" 数组
     */
    private long[] photoIds;


    public ServerHttpResponseGroupAlbumPhotoMoveEntity(int httpRequestCode) {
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

                    // photoIds is allocated only for a non-empty array, so a missing or empty
                    // "photo_id" leaves it null rather than zero-length. For example, [12, 34]
                    // gives {12, 34}, and a non-numeric element becomes 0 through optLong.
                    JSONArray jsonArray = dataJson.optJSONArray("photo_id");
                    if (jsonArray!=null && jsonArray.length()>0){
                        photoIds = new long[jsonArray.length()];
                        for (int i = 0;i<jsonArray.length();i++){
                            photoIds[i] = jsonArray.optLong(i);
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

    public long[] getPhotoIds() {
        return photoIds;
    }

}

/*
 * Turns the server's JSON reply to a feed publish request into fields that a caller reads after
 * parsing. parseHttpEntity reads the whole body and stores the result code and message in
 * inherited fields. Only when the code is 0 does it read the "d" object: the group id, the
 * published item from "res", and, for each element of "res_list", a gid-to-news_id pair and an
 * insert time. Any JSON, parse or read failure sets the code to 1000, so callers should check the
 * code before using the getters. Anything not parsed stays null, 0 or an empty map.
 */
package com.obdarex.core.process.httpentity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：发布朋友圈Http请求回复的消息体
 */
public class ServerHttpResponseFeedPublishEntity extends ServerHttpResponseBaseEntity {

    //朋友圈消息
    private NewsItem feedItem;

    //key:gid
    //value:news_id
    private android.support.v4.util.LongSparseArray<Long> newsIdMap = new android.support.v4.util.LongSparseArray<Long>();

    /**
     * Read from d.gid; optLong gives 0 when the key is missing.
     */
    private long groupId;

    /**
     * Each res_list pass overwrites this, so it keeps the last element's insert_time; for example,
     * elements with 100 then 200 leave 200. It stays 0 when res_list is missing or empty.
     */
    private long insertTime;

    public ServerHttpResponseFeedPublishEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // Reads the whole body into memory as one String; an IOException here is caught below
            // and marks the reply as failed.
            String response = responseBody.string();
            Logger.d(TAG, response);
            // The envelope carries c (code), d (data) and m (message); optInt returns 0 when c is
            // missing, so a reply without c is treated as success.
            JSONObject jObj = new JSONObject(response);
            //{"c":0,"d":{},"m":""}
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0) {
                // optJSONObject returns null when d is missing or not an object, and then only the
                // code and message are kept.
                JSONObject obj = jObj.optJSONObject("d");
                if (obj != null) {
                    groupId = obj.optLong("gid");
                    // When res is missing or not an object, feedItem stays null.
                    if (obj.optJSONObject("res") != null) {
                        feedItem = new NewsItem(obj.optJSONObject("res"), 1);
                    }

                    // res_list may be missing, not an array (optJSONArray gives null) or empty;
                    // each of these leaves newsIdMap empty.
                    if (obj.has("res_list")) {
                        JSONArray arr = obj.optJSONArray("res_list");

                        if (arr != null && arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                // getJSONObject throws JSONException for an element that is not an
                                // object; the catch then sets the code to 1000, but pairs already
                                // put stay in the map.
                                JSONObject itemObj = arr.getJSONObject(i);
                                long gid = itemObj.optLong("gid");
                                // LongSparseArray.put replaces an existing key, so a duplicate gid
                                // keeps the later news_id; a missing gid or news_id becomes 0.
                                newsIdMap.put(gid, itemObj.optLong("news_id"));

                                insertTime = itemObj.optLong("insert_time");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Each catch logs the error and sets mResultCode to 1000, overwriting the code read
            // from c, so a reply with c=0 that fails partway still reads as failed.
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        }
    }

    public NewsItem getFeedItem() {
        return feedItem;
    }

    /**
     * Returns the internal map itself, so changes made by the caller show up in this entity.
     */
    public LongSparseArray<Long> getNewsIdMap() {
        return newsIdMap;
    }

    public long getInsertTime() {
        return insertTime;
    }
}

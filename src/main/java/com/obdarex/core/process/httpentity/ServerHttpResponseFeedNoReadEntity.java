/*
 * Parses unread counts for each group into three LongSparseArray maps keyed by gid. For code 0 and
 * a d.list array, parseHttpEntity stores the following for each element: the sum of news_count and
 * notify_count, the notify_count alone, and updateTime. The maps are created with the object, so
 * the getters never return null, and an empty map means there was no data.
 */
package com.obdarex.core.process.httpentity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseFeedNoReadEntity extends ServerHttpResponseBaseEntity {

    /**
     * Created eagerly, so a failed response leaves the three maps empty rather than null.
     */
    private LongSparseArray<Long> totalCounts = new LongSparseArray<>();
    private LongSparseArray<Long> notifyCounts = new LongSparseArray<>();
    private LongSparseArray<Long> updateTimes = new LongSparseArray<>();

    public ServerHttpResponseFeedNoReadEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jsonResult = responseBody.string();
            Logger.d(TAG, jsonResult);

            JSONObject jsonObject = new JSONObject(jsonResult);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dObj = jsonObject.optJSONObject("d");
                // has("list") together with the null check on the array skips d objects that lack
                // the list or hold a non-array there.
                if (dObj != null && dObj.has("list")) {
                    JSONArray arr = dObj.optJSONArray("list");
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject tObj = arr.optJSONObject(i);
                            long gid = tObj.optLong("gid");
                            // For example, news_count 3 and notify_count 2 give a total of 5; the
                            // two ints are added as int and then widened to long.
                            long total = tObj.optInt("news_count") + tObj.optInt("notify_count");
                            // A gid that appears twice overwrites its earlier entries in all three
                            // maps, so only the last element for that gid counts.
                            totalCounts.put(gid, total);
                            // updateTime is read in camelCase, while the count keys use
                            // snake_case.
                            updateTimes.put(gid, tObj.optLong("updateTime"));
                            notifyCounts.put(gid, (long) tObj.optInt("notify_count"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // An error partway through leaves entries already put in the maps and sets code 1000.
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

    public LongSparseArray<Long> getTotalCounts() {
        return totalCounts;
    }

    public LongSparseArray<Long> getUpdateTimes() {
        return updateTimes;
    }

    public LongSparseArray<Long> getNotifyCounts() {
        return notifyCounts;
    }
}

/*
 * Parses the reply to a request for more feed records: a group id from "d.gid" and a list of
 * NewsItem built from "d.res". Parsing runs only when the inherited result code read from "c" is
 * 0. Every item gets that group id through setGroupId. Any JSON, parse or read failure sets the
 * code to 1000, and unparsed fields stay 0 or null.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.NewsItem;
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
 * 功能描述：获取更多朋友圈记录Http请求回复的消息体
 */
public class ServerHttpResponseFeedPullDataMoreEntity extends ServerHttpResponseBaseEntity {

    /**
     * Read from d.gid, 0 when missing, and copied into each item of feedList.
     */
    private long groupId;

    // 报文中res对应的JSON数组
    private List<NewsItem> feedList;

    public ServerHttpResponseFeedPullDataMoreEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String response = responseBody.string();
            Logger.d(TAG, response);
            // Envelope is c (code), d (data), m (message); optInt reads a missing c as 0, which
            // counts as success.
            JSONObject jObj = new JSONObject(response);
            //{"c":0,"d":{},"m":""}
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0) {
                // When d is missing or not an object, groupId stays 0 and feedList stays null.
                JSONObject obj = jObj.optJSONObject("d");
                if (obj != null) {
                    groupId = obj.optLong("gid");

                    JSONArray resArray = obj.optJSONArray("res");
                    // feedList is created only for a non-empty res array, so no records means
                    // null, not an empty list.
                    if (resArray != null && resArray.length() > 0) {
                        feedList = new ArrayList<NewsItem>();
                        for (int i = 0; i < resArray.length(); i++) {
                            // An element that is not a JSON object throws here; the catch marks
                            // the reply failed, and the items added before it remain in feedList.
                            JSONObject resObj = resArray.getJSONObject(i);
                            NewsItem newsItem = new NewsItem(resObj, 1);
                            // Applied after construction, so every item carries the group id from
                            // d.gid.
                            newsItem.setGroupId(groupId);
                            feedList.add(newsItem);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Each catch logs the error and sets mResultCode to 1000, replacing any code from c.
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

    public long getGroupId() {
        return groupId;
    }

    /**
     * Returns the internal list itself, or null when nothing was parsed.
     */
    public List<NewsItem> getFeedList() {
        return feedList;
    }
}

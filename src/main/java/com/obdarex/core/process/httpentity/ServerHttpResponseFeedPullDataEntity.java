/*
 * Parses the reply to a feed pull request into group details plus a list of feed items.
 * parseHttpEntity reads the body, sets the inherited result code and message, and only on code 0
 * reads the "d" object. From "d" it takes the group id, follow state, counts, text fields and a
 * public-discussion flag. Each element of "res" becomes a NewsItem stamped with that group id. A
 * JSON, parse or read failure sets the code to 1000, and fields not reached keep their defaults:
 * 0, false or null.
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
 * 功能描述：获取朋友圈记录Http请求回复的消息体
 */
public class ServerHttpResponseFeedPullDataEntity extends ServerHttpResponseBaseEntity {

    /**
     * Read from d.gid, 0 when missing, and handed to every NewsItem in feedList through
     * setGroupId.
     */
    private long groupId;

    /**
     * optBoolean gives false when follow is missing or not a boolean.
     */
    private boolean follow;

    /**
     * optInt gives 0 when follow_num is missing; member_num and invite below work the same way.
     */
    private int followNum;

    private int memberNum;

    private int invite;

    private String description;

    private String groupName;

    private String groupAvatar;

    /**
     * A JSON boolean kept as an int: true becomes 1, and false or a missing key becomes 0.
     */
    private int publicDiscuss;

    // 报文中res对应的JSON数组
    private List<NewsItem> feedList;

    public ServerHttpResponseFeedPullDataEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String response = responseBody.string();
            Logger.d(TAG, response);
            // Envelope is c (code), d (data), m (message); a missing c reads as 0, the success
            // code.
            JSONObject jObj = new JSONObject(response);
            //{"c":0,"d":{},"m":""}
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0) {
                // When d is missing or not an object, only the code and message are set and
                // feedList stays null.
                JSONObject obj = jObj.optJSONObject("d");
                if (obj != null) {
                    groupId = obj.optLong("gid");

                    follow = obj.optBoolean("follow");

                    followNum = obj.optInt("follow_num");

                    memberNum = obj.optInt("member_num");

                    invite = obj.optInt("invite");

                    description = JsonUtils.optNullableString(obj, "description");

                    groupName = JsonUtils.optNullableString(obj, "group_name");

                    groupAvatar = JsonUtils.optNullableString(obj, "group_avatar");

                    publicDiscuss = obj.optBoolean("public_discuss") ? 1 : 0;

                    // The list is created only when res has at least one element, so an absent or
                    // empty res leaves feedList null rather than empty, and callers must check for
                    // null.
                    JSONArray resArray = obj.optJSONArray("res");
                    if (resArray != null && resArray.length() > 0) {
                        feedList = new ArrayList<NewsItem>();
                        for (int i = 0; i < resArray.length(); i++) {
                            // A non-object element makes getJSONObject throw; the catch sets the
                            // code to 1000, and feedList keeps the items added before it.
                            JSONObject resObj = resArray.getJSONObject(i);
                            NewsItem newsItem = new NewsItem(resObj, 1);
                            // setGroupId is called after construction, so each item's group id is
                            // the value read from d.gid.
                            newsItem.setGroupId(groupId);
                            feedList.add(newsItem);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Every catch logs the error and forces mResultCode to 1000, replacing the code read
            // from c.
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
     * Returns the internal list, not a copy; it is null when res was absent or empty or parsing
     * stopped before it.
     */
    public List<NewsItem> getFeedList() {
        return feedList;
    }

    public boolean getFollow() {
        return follow;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getInvite() {
        return invite;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    /**
     * 1 or 0, as converted from public_discuss during parsing.
     */
    public int getPublicDiscuss() {
        return publicDiscuss;
    }
}

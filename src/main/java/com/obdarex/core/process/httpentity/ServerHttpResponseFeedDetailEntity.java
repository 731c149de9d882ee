/*
 * Parses a feed detail response that describes one group. For code 0, parseHttpEntity reads the
 * group id, name and discussion flag from d and builds a NewsItem from the same d object. The
 * getters return these values and stay at their defaults until a successful parse.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseFeedDetailEntity extends ServerHttpResponseBaseEntity {

    private long gid;
    private String groupName;
    /**
     * Holds 1 when public_discuss is true and 0 otherwise, including when the key is missing.
     */
    private int publicDiscuss;
    private NewsItem groupInfo;

    public ServerHttpResponseFeedDetailEntity(int httpRequestCode) {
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
                if (dObj != null) {
                    // optLong gives 0 for an absent gid.
                    gid = dObj.optLong("gid");
                    groupName = JsonUtils.optNullableString(dObj, "group_name");
                    // For example, "public_discuss": true stores 1, while a missing key or a
                    // non-boolean value stores 0, because optBoolean returns false in those cases.
                    publicDiscuss = dObj.optBoolean("public_discuss") ? 1 : 0;
                    // The whole d object, not a nested one, goes to NewsItem together with the
                    // constant 2, so NewsItem reads its fields from the same keys as above.
                    groupInfo = new NewsItem(dObj, 2);
                }
            }
        } catch (JSONException e) {
            // On error the code becomes 1000, and fields already set in this call keep their new
            // values.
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

    public long getGid() {
        return gid;
    }

    public NewsItem getGroupInfo() {
        return groupInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }
}

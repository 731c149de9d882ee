/*
 * Parses the reply to publishing a photo feed into a group id, an insert time and a NewsItem built
 * from "d"."res". After the item is built, the group id from "d" is set on it, so callers of
 * getFeed see it tied to that group. Failures to read or parse set the result code to 1000.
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

/**
 * 发表图片动态
 */
public class ServerHttpResponsePhotoFeedPublishEntity extends ServerHttpResponseBaseEntity{
    /**
     * Read from "d" even when "res" is absent, so it can be non-zero while feed stays null.
     */
    private long gid;
    private long insertTime;
    private NewsItem feed;

    public ServerHttpResponsePhotoFeedPublishEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody)
    {
        try
        {
            String jsonString = responseBody.string();
            Logger.d(TAG, jsonString);
            JSONObject mainJosn = new JSONObject(jsonString);
            this.mResultCode = mainJosn.optInt("c");
            this.mResultMsg = JsonUtils.optNullableString(mainJosn, "m");
            if(mResultCode == 0)
            {
                JSONObject dJson = mainJosn.optJSONObject("d");
                if(dJson != null)
                {
                    gid = dJson.optLong("gid");
                    if (dJson.optJSONObject("res") != null)
					{
						JSONObject jjrsp = dJson.optJSONObject("res");
						// It is 0 when "insert_time" is missing. It is kept apart from the item
						// that is built from the same object.
						insertTime = jjrsp.optLong("insert_time");
						feed = new NewsItem(jjrsp, 1);
						// setGroupId runs after construction, so the item carries the gid read
						// from "d".
						feed.setGroupId(gid);
					}
                }

            }
        }
        catch (JSONException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
        catch (ParseException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
        catch (IOException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public long getGid() {
        return gid;
    }

    public NewsItem getFeed() {
		return feed;
	}

	public long getInsertTime() {
        return insertTime;
    }
}

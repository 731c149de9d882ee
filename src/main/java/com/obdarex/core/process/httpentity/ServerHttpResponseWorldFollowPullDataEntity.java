/*
 * Parses the followed-feed reply into a list of NewsItem kept in feeds. parseHttpEntity stores "c"
 * as mResultCode and "m" as mResultMsg, then reads the d.res array only when the code is 0. Each
 * item is built with the constant 3 as its second argument, and getFeeds returns the list.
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

public class ServerHttpResponseWorldFollowPullDataEntity extends ServerHttpResponseBaseEntity {

	private List<NewsItem> feeds;
	
	public ServerHttpResponseWorldFollowPullDataEntity(int httpRequestCode) {
		super(httpRequestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
		try {
			String response = responseBody.string();
            Logger.d(TAG, response);
			JSONObject object = new JSONObject(response);
			// optInt returns 0 for a missing or non-numeric "c", so such a reply goes on to have
			// its data parsed.
			mResultCode = object.optInt("c");
			mResultMsg = JsonUtils.optNullableString(object, "m");
			if (mResultCode == 0) {
				JSONObject dataObj = object.optJSONObject("d");
				if (dataObj != null) {
					// 1.首页订阅消息
					JSONArray msgArray = dataObj.optJSONArray("res");
					// feeds stays null when res is absent or empty, and keeps its earlier value if
					// this entity is parsed again with no items.
					if (msgArray != null && msgArray.length() > 0) {
						feeds = new ArrayList<NewsItem>();
						for (int i = 0; i < msgArray.length(); ++i) {
							JSONObject jsonObject = msgArray.getJSONObject(i);
							NewsItem msg = new NewsItem(jsonObject, 3);
							feeds.add(msg);
						}
					}
				}
			}
		} catch (JSONException e) {
			Logger.d(TAG ,"parseJson exception : " + e);
			mResultCode = 1000;
		} catch (ParseException e) {
			Logger.d(TAG ,"parseJson exception : " + e);
			mResultCode = 1000;
		} catch (IOException e) {
			Logger.d(TAG ,"parseJson exception : " + e);
			mResultCode = 1000;
		}
	}
	
	/**
	 * 获取订阅号的推送信息
	 * @return
	 */
	public List<NewsItem> getFeeds() {
		return feeds;
	}

}

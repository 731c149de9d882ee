/*
 * Parses the featured page reply into three independent results: a list of NewsItem, a
 * GroupNewsList of activities and a list of GroupListResponse recommendations. Only when "c" is 0
 * and "d" is an object does parseHttpEntity read d.res, d.activity and d.groupChoices, in that
 * order, each into its own field; the three getters return those fields. A section whose array is
 * missing or empty leaves its field null.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupListResponse;
import com.obdarex.core.process.db.entity.GroupNewsItem;
import com.obdarex.core.process.db.entity.GroupNewsList;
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

public class ServerHttpResponseWorldFeaturedPullDataEntity extends ServerHttpResponseBaseEntity {

	private List<NewsItem> featured;
	private GroupNewsList activity;
	private List<GroupListResponse> groupChoices;
	
	public ServerHttpResponseWorldFeaturedPullDataEntity(int httpRequestCode) {
		super(httpRequestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
		try {
			String response = responseBody.string();
            Logger.d(TAG, response);
			JSONObject object = new JSONObject(response);
			mResultCode = object.optInt("c");
			mResultMsg = JsonUtils.optNullableString(object, "m");
			if (mResultCode == 0) {
				JSONObject dataObj = object.optJSONObject("d");
				if (dataObj != null) {
					// 1.首页订阅消息
					JSONArray msgArray = dataObj.optJSONArray("res");
					if (msgArray != null && msgArray.length() > 0) {
						featured = new ArrayList<NewsItem>();
						for (int i = 0; i < msgArray.length(); ++i) {
							// getJSONObject throws on a non-object entry; the catch then sets
							// 1000, and fields filled by earlier sections stay set while later
							// ones are not read.
							JSONObject jsonObject = msgArray.getJSONObject(i);
							// Each item is built with the constant 3 as its second argument, the
							// same value the followed-feed entity passes.
							NewsItem msg = new NewsItem(jsonObject, 3);
							featured.add(msg);
						}
					}
					// 2.活动消息
					JSONArray activitiesArray = dataObj.optJSONArray("activity");
					if (activitiesArray != null && activitiesArray.length() > 0) {
						List<GroupNewsItem> activities = new ArrayList<GroupNewsItem>();
						for (int i = 0; i < activitiesArray.length(); ++i) {
							JSONObject jsonObject = activitiesArray.getJSONObject(i);
							// For example, activity entries of types 1, 2 and 5 yield a list
							// holding only the first two.
							GroupNewsItem newsItem = new GroupNewsItem(jsonObject);
							// only types 1 and 2 are kept
							if (newsItem.getType() == 1 || newsItem.getType() == 2) {
								activities.add(newsItem);
							}
						}//活动
						// activity is set whenever the array is non-empty, even if no entry passes
						// the filter, so it can hold an empty list rather than be null.
						activity = new GroupNewsList(activities);
					}
					// 3.推荐订阅
					JSONArray choiceArray = dataObj.optJSONArray("groupChoices");
					if (choiceArray != null && choiceArray.length() > 0) {
						groupChoices = new ArrayList<GroupListResponse>();
						for (int i = 0; i < choiceArray.length(); ++i) {
							JSONObject jsonObject = choiceArray.getJSONObject(i);
							GroupListResponse choice = new GroupListResponse(jsonObject);
							groupChoices.add(choice);
						}//订阅推荐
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
	 * 获取首页订阅数据
	 * @return
	 */
	public List<NewsItem> getFeatured() {
		return featured;
	}
	
	/**
	 * 获取活动数据
	 * @return
	 */
	public GroupNewsList getActivity() {
		return activity;
	}
	
	/**
	 * 获取推荐数据
	 * @return
	 */
	public List<GroupListResponse> getGroupChoices() {
		return groupChoices;
	}

}

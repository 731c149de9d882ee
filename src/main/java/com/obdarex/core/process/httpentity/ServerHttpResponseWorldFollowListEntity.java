/*
 * Parses the followed-groups reply into a list of GroupDetail kept in follows. Here "d" itself is
 * the array of groups, not an object wrapping one. parseHttpEntity fills follows from it only when
 * "c" is 0, and getFollows returns the list.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupDetail;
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

public class ServerHttpResponseWorldFollowListEntity extends ServerHttpResponseBaseEntity {

	private List<GroupDetail> follows;
	
	public ServerHttpResponseWorldFollowListEntity(int httpRequestCode) {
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
				JSONArray dataArray = object.optJSONArray("d");
				// follows stays null when "d" is missing, not an array, or empty, so getFollows
				// may return null.
				if (dataArray != null && dataArray.length() > 0) {
					follows = new ArrayList<GroupDetail>(dataArray.length());
					for (int i = 0; i < dataArray.length(); ++i) {
						// A non-object entry makes getJSONObject throw; the catch sets 1000, and
						// follows keeps the groups parsed before it.
						follows.add(new GroupDetail(dataArray.getJSONObject(i)));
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
	 * 获取订阅列表数据
	 * @return
	 */
	public List<GroupDetail> getFollows() {
		return follows;
	}

}

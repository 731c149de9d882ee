/*
 * Parses a notification reply into a list of GroupMessage kept in notifications. parseHttpEntity
 * sets mResultCode from "c" and mResultMsg from "m", and only on code 0 turns each object in
 * d.list into a GroupMessage; getNotifications returns that list.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupMessage;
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

public class ServerHttpResponseWorldNotifyEntity extends ServerHttpResponseBaseEntity {
	
	private List<GroupMessage> notifications;
	
	public ServerHttpResponseWorldNotifyEntity(int httpRequestCode) {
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
					JSONArray listArray = dataObj.optJSONArray("list");
					// notifications stays null when the list is missing or empty; otherwise the
					// ArrayList is sized to the array length up front.
					if (listArray != null && listArray.length() > 0) {
						notifications = new ArrayList<GroupMessage>(listArray.length());
						for (int i = 0; i < listArray.length(); ++i) {
							// getJSONObject throws for an entry that is not an object, so one bad
							// entry ends the loop, sets 1000 and leaves the earlier messages in
							// the list.
							notifications.add(new GroupMessage(listArray.getJSONObject(i)));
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
	 * 获取通知数据
	 * @return
	 */
	public List<GroupMessage> getNotifications() {
		return notifications;
	}

}

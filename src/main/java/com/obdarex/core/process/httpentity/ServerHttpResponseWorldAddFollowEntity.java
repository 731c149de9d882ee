/*
 * Parses the reply to following a group into the GroupDetail kept in follow. On code 0 from "c" it
 * builds follow from the "d" object, or creates an empty GroupDetail when "d" is absent. After a
 * successful parse getFollow is therefore non-null, while a nonzero code leaves follow as it was.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupDetail;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseWorldAddFollowEntity extends ServerHttpResponseBaseEntity {

	private GroupDetail follow;
	
	public ServerHttpResponseWorldAddFollowEntity(int httpRequestCode) {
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
				// The no-argument fallback means a success reply without data still yields an
				// object.
				if (dataObj != null) {
					follow = new GroupDetail(dataObj);
				} else {
					follow = new GroupDetail();
				}
			}
		} catch (JSONException e) {
			// A read or JSON failure sets 1000 and does not assign follow.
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
	 * 获取订阅详情
	 * @return
	 */
	public GroupDetail getFollow() {
		return follow;
	}

}

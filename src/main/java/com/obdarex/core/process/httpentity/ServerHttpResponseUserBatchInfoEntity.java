/*
 * Parses a JSON reply into a list of ContactInfo kept in users. parseHttpEntity reads the whole
 * body as text, stores "c" as mResultCode and "m" as mResultMsg, and only when the code is 0
 * builds users from the d.list array; getUsers returns that list.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.ContactInfo;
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

public class ServerHttpResponseUserBatchInfoEntity extends ServerHttpResponseBaseEntity {

	private List<ContactInfo> users;
	
	public ServerHttpResponseUserBatchInfoEntity(int httpRequestCode) {
		super(httpRequestCode);
	}
	
	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
		try {
			String response = responseBody.string();
            Logger.d(TAG, response);
			JSONObject object = new JSONObject(response);
			// optInt gives 0 when "c" is missing or not a number, so such a reply is treated as
			// code 0 and its data is read.
			mResultCode = object.optInt("c");
			mResultMsg = JsonUtils.optNullableString(object, "m");
			if (mResultCode == 0) {
				JSONObject dataObj = object.optJSONObject("d");
				if (dataObj != null) {
					JSONArray usersArray = dataObj.optJSONArray("list");
					// users stays null when the list is absent or empty, so getUsers can return
					// null rather than an empty list.
					if (usersArray != null && usersArray.length() > 0) {
						users = new ArrayList<ContactInfo>(usersArray.length());
						for (int i = 0; i < usersArray.length(); ++i) {
							// optJSONObject yields null for an entry that is not an object, and
							// that null is passed to the ContactInfo constructor instead of ending
							// the parse.
							users.add(new ContactInfo(usersArray.optJSONObject(i)));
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
	 * 获取联系人个人信息
	 * @return
	 */
	public List<ContactInfo> getUsers() {
		return users;
	}

}

/*
 * Parses the search hot-words reply into a list of strings kept in hotwords. Here "d" is itself an
 * array of objects. On code 0 parseHttpEntity passes each object's "name" through
 * JsonUtils.optNullableString and appends the result to hotwords, which getHotwords returns.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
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

public class ServerHttpResponseWorldSearchHotwordsEntity extends ServerHttpResponseBaseEntity {

	private List<String> hotwords;
	
	public ServerHttpResponseWorldSearchHotwordsEntity(int httpRequestCode) {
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
				// hotwords stays null when "d" is missing, not an array, or empty.
				if (dataArray != null && dataArray.length() > 0) {
					hotwords = new ArrayList<String>(dataArray.length());
					for (int i = 0; i < dataArray.length(); ++i) {
						// For example d = [{"name":"a"},{"name":"b"}] yields ["a","b"]; an entry
						// that is not an object makes getJSONObject throw, ending with code 1000
						// and the earlier words kept.
						hotwords.add(JsonUtils.optNullableString(dataArray.getJSONObject(i), "name"));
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
	 * 获取搜索热词结果
	 * @return
	 */
	public List<String> getHotwords() {
		return hotwords;
	}

}

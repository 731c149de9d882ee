/*
 * Parses a search reply into a list of GroupSummary plus a total count. On code 0 from "c",
 * parseHttpEntity reads d.results into results and d.total into total; getResults and getTotal
 * return them.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupSummary;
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

public class ServerHttpResponseWorldSearchResultEntity extends ServerHttpResponseBaseEntity {

	private List<GroupSummary> results;
	private long total;
	
	public ServerHttpResponseWorldSearchResultEntity(int httpRequestCode) {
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
					JSONArray resultArray = dataObj.optJSONArray("results");
					// results stays null when the array is missing or empty, while total is still
					// read, so a reply with no items can report a nonzero total.
					if (resultArray != null && resultArray.length() > 0) {
						results = new ArrayList<GroupSummary>(resultArray.length());
						for (int i = 0; i < resultArray.length(); ++i) {
							// A non-object entry makes getJSONObject throw, which skips the total
							// line, sets 1000 and leaves total at its earlier value.
							results.add(new GroupSummary(resultArray.getJSONObject(i)));
						}
					}
					// optLong gives 0 when total is absent or not a number.
					total = dataObj.optLong("total");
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
	 * 获取搜索结果
	 * @return
	 */
	public List<GroupSummary> getResults() {
		return results;
	}
	
	/**
	 * 获取搜索结果量
	 * @return
	 */
	public long getTotal() {
		return total;
	}

}

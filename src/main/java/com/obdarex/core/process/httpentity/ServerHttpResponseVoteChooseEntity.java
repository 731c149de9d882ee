/*
 * Parses a vote reply into voteResults, a map from option id to an integer for that option. The
 * constructor creates the map, so getVoteResults never returns null. parseHttpEntity fills the map
 * from the d.res object only when "c" is 0. It sets the code to 1000 when reading the body or
 * parsing the JSON fails.
 */
package com.obdarex.core.process.httpentity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.Iterator;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseVoteChooseEntity extends ServerHttpResponseBaseEntity {
	
	private LongSparseArray<Integer> voteResults;

	public ServerHttpResponseVoteChooseEntity(int httpRequestCode) {
		super(httpRequestCode);
		voteResults = new LongSparseArray<Integer>();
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
					JSONObject result = dataObj.optJSONObject("res");
					if (result != null) {
						// Each key of res is read as an option id and each value as text turned
						// into an integer, so {"12":"1"} becomes the entry 12 -> 1.
						Iterator<String> iter = result.keys();
						if (iter != null) {
							while (iter.hasNext()) {
								String key = iter.next();
								String value = JsonUtils.optNullableString(result, key);
								// put replaces any earlier value under the same id, so parsing
								// again into the same entity overwrites matching ids and keeps the
								// rest.
								voteResults.put(Long.valueOf(key), Integer.valueOf(value));
							}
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
	 * 获取所有投票项id和勾选状态
	 * @return
	 */
	public LongSparseArray<Integer> getVoteResults() {
		return voteResults;
	}
	
}

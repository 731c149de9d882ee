/*
 * Parses a vote lookup reply into a list of ParsedPayload kept in votes. parseHttpEntity logs the
 * raw body at info level, sets mResultCode from "c" and mResultMsg from "m", and only on code 0
 * builds votes from the d.res array; getVotes returns that list.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.ParsedPayload;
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

public class ServerHttpResponseVoteFindEntity extends ServerHttpResponseBaseEntity {
	
	private List<ParsedPayload> votes;
	
	public ServerHttpResponseVoteFindEntity(int httpRequestCode) {
		super(httpRequestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
		try {
			String response = responseBody.string();
            Logger.i(TAG, response);
			JSONObject jsonObject = new JSONObject(response);
			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.optNullableString(jsonObject, "m");
			if (mResultCode == 0) {
				JSONObject dataObj = jsonObject.optJSONObject("d");
				if (dataObj != null) {
					// 1.投票消息
					JSONArray msgArray = dataObj.optJSONArray("res");
					// votes stays null when res is missing or empty, so getVotes may return null.
					if (msgArray != null && msgArray.length() > 0) {
						votes = new ArrayList<ParsedPayload>(msgArray.length());
						for (int i = 0; i < msgArray.length(); ++i) {
							// getJSONObject throws JSONException for an entry that is not an
							// object; the catch below then sets 1000, and votes keeps the entries
							// added before it.
							votes.add(new ParsedPayload(msgArray.getJSONObject(i)));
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

	public List<ParsedPayload> getVotes() {
		return votes;
	}
	
}

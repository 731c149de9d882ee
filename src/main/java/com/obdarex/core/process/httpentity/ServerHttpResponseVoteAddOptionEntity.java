/*
 * Parses the reply to adding a vote option and keeps the order id it carries. parseHttpEntity sets
 * mResultCode from "c" and mResultMsg from "m", then reads d.orderId only when the code is 0;
 * getOrderId returns it.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseVoteAddOptionEntity extends ServerHttpResponseBaseEntity {

	private long orderId;
	
	public ServerHttpResponseVoteAddOptionEntity(int httpRequestCode) {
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
				// optLong gives 0 when orderId is missing, and orderId also stays 0 when "d" is
				// absent or the code is nonzero, so a caller sees 0 in each of those cases.
				if (dataObj != null) {
					// 1.订单号
					orderId = dataObj.optLong("orderId");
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
	 * 获取投票选项订单号
	 * @return
	 */
	public long getOrderId() {
		return orderId;
	}

}

/*
 * Holds the common fields of a server JSON reply, the code "c" and message "m", together with the
 * request code and the request entity it answers. parseHttpEntity reads the whole body as text and
 * fills the code and message. ServerHttpRequestBaseEntity.parseJson calls it and then sets the
 * request entity.
 */
package com.obdarex.sdk.http.entity;

import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.core.log.Logger;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的返回码解析
 *
 */
public class ServerHttpResponseBaseEntity {
    
    /**
     * Built from the runtime class, so subclasses log under their own name.
     */
    protected final String TAG = "HttpResponse " + this.getClass().getSimpleName();
    
    protected int mHttpRequestCode;
	
	/**
	 * Stays 0 until a body is parsed or the setter is called.
	 */
	protected int mResultCode;
	protected String mResultMsg;
	
	private ServerHttpRequestBaseEntity mRequestEntity;

	public ServerHttpResponseBaseEntity(int httpRequestCode) {
		mHttpRequestCode = httpRequestCode;
	}

	public int getHttpRequestCode() {
		return mHttpRequestCode;
	}

	public void setHttpRequestCode(int httpRequestCode) {
		this.mHttpRequestCode = httpRequestCode;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public void setResultCode(int resultCode) {
		this.mResultCode = resultCode;
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.mResultMsg = resultMsg;
	}
	
	public ServerHttpRequestBaseEntity getRequestEntity() {
		return mRequestEntity;
	}

	public void setRequestEntity(ServerHttpRequestBaseEntity requestEntity) {
		this.mRequestEntity = requestEntity;
	}

	/**
	 * 解析基本json
	 */
	public void parseHttpEntity(ResponseBody entity) {
		// On a read or JSON error the failure is logged and the result code set to 1000, as the
		// subclasses do; the message keeps its earlier value.
		try {
			// string() reads the entire body into memory and consumes it, so the body cannot be
			// read again afterwards.
			String serverString = entity.string();
			Logger.d(TAG, serverString);
			JSONObject jsonObject = new JSONObject(serverString);
			// The code and message are only updated when the body is valid JSON.
			mResultCode = jsonObject.optInt("c");
			mResultMsg = JsonUtils.optNullableString(jsonObject, "m");
		} catch (JSONException e) {
			Logger.d(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		} catch (ParseException e) {
			Logger.d(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		} catch (IOException e) {
			Logger.d(TAG, "parseJson exception : " + e);
			mResultCode = 1000;
		}
	}

	@Override
	public String toString() {
		return "ServerHttpResponseBaseEntity [mHttpRequestCode=" + mHttpRequestCode + ", mResultCode=" + mResultCode + ", mResultMsg=" + mResultMsg + ", mRequestEntity="
				+ mRequestEntity + "]";
	}
}

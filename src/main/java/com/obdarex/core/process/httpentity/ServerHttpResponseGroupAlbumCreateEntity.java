/*
 * Parses the reply to a group album create request, keeping "d.album_id" when the result code read
 * from "c" is 0. A JSON, parse or read failure sets the code to 1000 and leaves albumId at 0.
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

public class ServerHttpResponseGroupAlbumCreateEntity extends ServerHttpResponseBaseEntity {

	/**
	 * 0 until a successful parse finds d.album_id; optLong also gives 0 when the key is missing.
	 */
	private long albumId;
	
	public ServerHttpResponseGroupAlbumCreateEntity(int httpRequestCode)
	{
		super(httpRequestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
        try
        {
            String response = responseBody.string();
            Logger.d(TAG, response);
            JSONObject jObj = new JSONObject(response);
            // optInt returns 0 when c is missing, and 0 is the success code checked below.
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0) {
                // When d is missing or not an object, albumId stays 0 even though the code says
                // success.
                JSONObject obj = jObj.optJSONObject("d");
                if (obj != null) {
                    albumId = obj.optLong("album_id");
                }
            }
        }
        catch (JSONException e)
        {
            // Each catch logs the error and sets mResultCode to 1000, replacing the value from c.
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        }
        catch (ParseException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        }
        catch (IOException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            //设置失败
            mResultCode = 1000;
        }
	}

	/**
	 * 0 is returned both for an absent id and after a failure, so callers check the result code
	 * first.
	 */
	public long getAlbumId() {
		return albumId;
	}

}

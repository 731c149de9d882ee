/*
 * Parses the reply to a request that adds a photo to a group album, keeping "d.photo_id" when the
 * result code read from "c" is 0. A JSON, parse or read failure sets the code to 1000 and leaves
 * photoId at 0.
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

public class ServerHttpResponseGroupAlbumPhotoAddEntity extends ServerHttpResponseBaseEntity {

	/**
	 * 0 until a successful parse reads d.photo_id; optLong also yields 0 for a missing key.
	 */
	private long photoId;
	
	public ServerHttpResponseGroupAlbumPhotoAddEntity(int httpRequestCode)
	{
		super(httpRequestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
        try
        {
            String response = responseBody.string();
            Logger.d(TAG, response);
            // Envelope is c (code), d (data), m (message); a missing c reads as 0, the success
            // code.
            JSONObject jObj = new JSONObject(response);
            //{"c":0,"d":{},"m":""}
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0) {
                // When d is missing or not an object, photoId stays 0 while the code still says
                // success.
                JSONObject obj = jObj.optJSONObject("d");
                if (obj != null) {
                	photoId = obj.optLong("photo_id");
                }
            }
        }
        catch (JSONException e)
        {
            // Each catch logs the error and sets mResultCode to 1000, replacing the code from c.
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
	 * A value of 0 may mean that the id was absent or that parsing failed; check the result code
	 * before using it.
	 */
	public long getPhotoId() {
		return photoId;
	}
}

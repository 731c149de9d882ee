/*
 * Parses the reply to a group album photo delete request into an array of photo ids taken from
 * "d.photo_id". Parsing runs only when the inherited result code read from "c" is 0. A JSON, parse
 * or read failure sets the code to 1000, and the array stays null when nothing is read.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseGroupAlbumPhotoDeleteEntity extends ServerHttpResponseBaseEntity {

	//报文中photo_id对应的JSON数组
    private long[] photoIds;
    
	/**
	 * Builds an entity with no ids yet; photoIds is null until a successful parse finds a
	 * non-empty array.
	 */
	public ServerHttpResponseGroupAlbumPhotoDeleteEntity(int httpRequestCode)
	{
		super(httpRequestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
        try
        {
            String response = responseBody.string();
            Logger.d(TAG, response);
            // Envelope is c (code), d (data), m (message); optInt reads a missing c as 0, so the
            // reply counts as success.
            JSONObject jObj = new JSONObject(response);
            //{"c":0,"d":{},"m":""}
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0) {
                JSONObject obj = jObj.optJSONObject("d");
                if (obj != null) {
                	// photo_id must be a JSON array; a single number or a missing key makes
                	// optJSONArray return null, and photoIds stays null.
                	JSONArray photoArray = obj.optJSONArray("photo_id");
                    if (photoArray != null && photoArray.length() > 0)
                    {
                    	// Sized to the JSON array, so each index of the array maps to the same
                    	// position in photoIds.
                    	photoIds = new long[photoArray.length()];
                        for (int i = 0; i < photoArray.length(); i++)
                        {
                        	// optLong never throws here: an entry it cannot read as a number
                        	// becomes 0, so [5, "x"] gives {5, 0}.
                        	photoIds[i] = photoArray.optLong(i);
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // Every catch logs the error and forces mResultCode to 1000, overriding the code from
            // c.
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
	 * Returns the internal array itself, so changes by the caller affect this entity; null when no
	 * ids were parsed.
	 */
	public long[] getPhotoIds() {
		return photoIds;
	}
}

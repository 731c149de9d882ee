/*
 * Parses the reply to a group album photo list request into a list of JyGroupAlbumPhoto built from
 * the elements of "d.list". Parsing runs only when the inherited result code read from "c" is 0. A
 * JSON, parse or read failure sets the code to 1000, and photoList stays null when nothing is
 * built.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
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

public class ServerHttpResponseGroupAlbumPhotoListEntity extends ServerHttpResponseBaseEntity {

	//list(照片信息列表)对应的JSON数组
    private List<JyGroupAlbumPhoto> photoList;
    
	public ServerHttpResponseGroupAlbumPhotoListEntity(int httpRequestCode)
	{
		super(httpRequestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
        try
        {
            String response = responseBody.string();
            Logger.d(TAG, response);
            // Envelope is c (code), d (data), m (message); a missing c reads as 0 and is treated
            // as success.
            JSONObject jObj = new JSONObject(response);
            //{"c":0,"d":{},"m":""}
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0) {
                JSONObject obj = jObj.optJSONObject("d");
                // get throws JSONException when list is missing, so the catch sets the code to
                // 1000. When list is present but not an array, for example JSON null or an object,
                // the test fails, photoList stays null and the code stays 0.
                if (obj != null && obj.get("list") instanceof JSONArray) {
                	
                	JSONArray photoArray = obj.optJSONArray("list");
                    // Only a non-empty array creates photoList, so an empty list leaves it null
                    // rather than empty.
                    if (photoArray != null && photoArray.length() > 0)
                    {
                    	photoList = new ArrayList<JyGroupAlbumPhoto>();
                        for (int i = 0; i < photoArray.length(); i++)
                        {
                            // A non-object element throws here; the catch marks the reply failed,
                            // and the photos added before it stay in photoList.
                            JSONObject userObj = photoArray.getJSONObject(i);
                            JyGroupAlbumPhoto user = new JyGroupAlbumPhoto(userObj);
                            photoList.add(user);
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // Each catch logs the error and sets mResultCode to 1000, replacing the value read
            // from c.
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
	 * Returns the internal list, not a copy, or null when no photos were parsed.
	 */
	public List<JyGroupAlbumPhoto> getPhotoList() {
		return photoList;
	}
}

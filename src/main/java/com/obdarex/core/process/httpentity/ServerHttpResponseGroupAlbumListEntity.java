/*
 * Parses the reply to a group album list request into a group id and a list of GroupAlbum. Only
 * when the inherited result code read from "c" is 0 does it read "d.gid" and build one GroupAlbum
 * from each element of "d.list". Any JSON, parse or read failure sets the code to 1000, and
 * unparsed fields stay 0 or null.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupAlbum;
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

public class ServerHttpResponseGroupAlbumListEntity extends ServerHttpResponseBaseEntity {

	/**
	 * Read from d.gid with optLong, so 0 when the key is missing.
	 */
	private long groupId;
	
    //报文中list对应的JSON数组
    private List<GroupAlbum> albumList;
    
	public ServerHttpResponseGroupAlbumListEntity(int httpRequestCode)
	{
		super(httpRequestCode);
	}

	@Override
	public void parseHttpEntity(ResponseBody responseBody) {
        try
        {
            String response = responseBody.string();
            Logger.d(TAG, response);
            // Envelope is c (code), d (data), m (message); optInt reads a missing c as 0, which is
            // taken as success.
            JSONObject jObj = new JSONObject(response);
            //{"c":0,"d":{},"m":""}
            mResultCode = jObj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jObj, "m");
            //成功
            if (mResultCode == 0) {
                // When d is missing or not an object, groupId stays 0 and albumList stays null.
                JSONObject obj = jObj.optJSONObject("d");
                if (obj != null) {
                	groupId = obj.optLong("gid");
                	
                	JSONArray albumArray = obj.optJSONArray("list");
                    // albumList is created only when list is an array with at least one element;
                    // otherwise it stays null.
                    if (albumArray != null && albumArray.length() > 0)
                    {
                    	albumList = new ArrayList<GroupAlbum>();
                        for (int i = 0; i < albumArray.length(); i++)
                        {
                            // A non-object element throws JSONException; the catch sets the code
                            // to 1000, and the albums added before it remain.
                            JSONObject userObj = albumArray.getJSONObject(i);
                            GroupAlbum user = new GroupAlbum(userObj);
                            albumList.add(user);
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            // Every catch logs the error and forces mResultCode to 1000, replacing any code from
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

	public long getGroupId() {
		return groupId;
	}

	/**
	 * Returns the internal list itself, or null when no albums were parsed.
	 */
	public List<GroupAlbum> getAlbumList() {
		return albumList;
	}

}

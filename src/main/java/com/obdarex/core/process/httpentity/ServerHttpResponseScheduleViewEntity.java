/*
 * Parses a schedule view into two lists of long values read from the "refuse" and "agree" arrays
 * of "d". refuse is read first and agree second, both through the same local variable. A value
 * that cannot be read as a long stops parsing with code 1000. If that happens in refuse, agreeList
 * is never read. getRefuseList and getAgreeList return null for absent or empty arrays.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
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

/**
 * 日程查看请求返回数据
 */
public class ServerHttpResponseScheduleViewEntity extends ServerHttpResponseBaseEntity{
    /**
     * Null when "refuse" is missing or empty. Otherwise it holds one Long per array element, in
     * array order.
     */
    private List<Long> refuseList;
    private List<Long> agreeList;

    public ServerHttpResponseScheduleViewEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody)
    {
        try
        {
            String jsonString = responseBody.string();
            Logger.d(TAG, jsonString);
            JSONObject mainJosn = new JSONObject(jsonString);
            this.mResultCode = mainJosn.optInt("c");
            this.mResultMsg = JsonUtils.optNullableString(mainJosn, "m");
            if(mResultCode == 0)
            {
                JSONObject dJson = mainJosn.optJSONObject("d");
                if(dJson != null)
                {
                	JSONArray jsonArray = dJson.optJSONArray("refuse");
                	if (jsonArray != null && jsonArray.length() > 0) {
						refuseList = new ArrayList<Long>(jsonArray.length());
						for (int i = 0; i < jsonArray.length(); i++) {
							// getLong also converts numeric strings, so "42" becomes 42. It throws
							// JSONException for entries that are not numeric.
							refuseList.add(jsonArray.getLong(i));
						}
					}
                	
                	// The variable is reused here. refuseList already holds the values taken out
                	// of it, so nothing depends on the previous array.
                	jsonArray = dJson.optJSONArray("agree");
                	if (jsonArray != null && jsonArray.length() > 0) {
                		agreeList = new ArrayList<Long>(jsonArray.length());
						for (int i = 0; i < jsonArray.length(); i++) {
							agreeList.add(jsonArray.getLong(i));
						}
					}
                }
            }
        }
        catch (JSONException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
        catch (ParseException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
        catch (IOException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }
	public List<Long> getRefuseList() {
		return refuseList;
	}
	public List<Long> getAgreeList() {
		return agreeList;
	}
	
	
}

/*
 * Parses a month-view schedule query into a list of NewsDateEntry built from the "res" array
 * inside "d". The list exists only when the code is 0 and the array has at least one element;
 * otherwise getSchedules returns null. A failure to read the body or to parse any JSON level sets
 * the result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.NewsDateEntry;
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
 * 月视图查询返回
 */
public class ServerHttpResponseScheduleFindByMonthEntity extends ServerHttpResponseBaseEntity{
    /**
     * Null rather than empty when there are no entries, so callers must check for null.
     */
    private List<NewsDateEntry> schedules;

    public ServerHttpResponseScheduleFindByMonthEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody)
    {
        try
        {
            String jsonString = responseBody.string();
            Logger.d(TAG, jsonString);
            JSONObject mainJson = new JSONObject(jsonString);
            mResultCode = mainJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(mainJson, "m");
            if(mResultCode == 0)
            {
                JSONObject dJson = mainJson.optJSONObject("d");
                if(dJson != null)
                {
                    JSONArray resArray = dJson.optJSONArray("res");
                    if(resArray != null && resArray.length() > 0)
                    {
                        // Sized to the array length, so 31 objects give a list of capacity 31 and
                        // the adds below do not have to grow it.
                        schedules = new ArrayList<NewsDateEntry>(resArray.length());
                        for(int i = 0; i < resArray.length(); i++)
                        {
                            // Each element must be a JSON object. A non-object element throws, and
                            // schedules keeps the entries before it while the code becomes 1000.
                            NewsDateEntry info = new NewsDateEntry(resArray.getJSONObject(i));
                            schedules.add(info);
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

    public List<NewsDateEntry> getSchedules() {
        return schedules;
    }
}

/*
 * Parses the JSON reply to a group tag list request into a result code, a message and a list of
 * IdName entries. parseHttpEntity reads the body once and fills the inherited mResultCode and
 * mResultMsg from "c" and "m". It builds the list from the "d" array only when the code is 0. Any
 * failure to read or parse sets the code to 1000. getGroupTags should be called after parsing and
 * returns null when nothing was parsed.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.IdName;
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
 * 群标签列表
 */
public class ServerHttpResponseGroupTagListEntity extends ServerHttpResponseBaseEntity{
    /**
     * Stays null when "d" is missing, is not an array or is empty, so callers must handle null
     * rather than an empty list.
     */
    private List<IdName> groupTags;

    public ServerHttpResponseGroupTagListEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody)
    {
        try
        {
            // string() reads the whole body, which can be consumed only once, so this method can
            // run only once per response.
            String jsonString = responseBody.string();
            Logger.d(TAG, jsonString);
            JSONObject mainJosn = new JSONObject(jsonString);
            // optInt yields 0 when "c" is absent, so a body without "c" takes the success branch.
            this.mResultCode = mainJosn.optInt("c");
            this.mResultMsg = JsonUtils.optNullableString(mainJosn, "m");
            if(mResultCode == 0)
            {
                JSONArray dJson = mainJosn.optJSONArray("d");
                if(dJson != null && dJson.length() > 0)
                {
                    groupTags = new ArrayList<IdName>(dJson.length());
                    for(int i = 0; i < dJson.length(); i++)
                    {
                        // If element i is not an object, getJSONObject throws. groupTags then
                        // keeps the entries added so far while the code becomes 1000.
                        IdName info = IdName.fromJson(dJson.getJSONObject(i));
                        groupTags.add(info);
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

    public List<IdName> getGroupTags() {
        return groupTags;
    }
}

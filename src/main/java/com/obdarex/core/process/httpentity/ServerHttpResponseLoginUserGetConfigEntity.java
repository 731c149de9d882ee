/*
 * Parses the reply that carries the logged-in user's personal settings. The "userConfig" field of
 * "d" holds JSON inside a string. That string is parsed a second time into a JSONObject and passed
 * to GroupConfig. A failure to read the body or to parse either layer sets the result code to
 * 1000.
 */
package com.obdarex.core.process.httpentity;

import android.text.TextUtils;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户的个人配置项
 */
public class ServerHttpResponseLoginUserGetConfigEntity extends ServerHttpResponseBaseEntity{

    /**
     * Null when the code is not 0, when "d" is missing, or when "userConfig" is null or empty.
     */
    private GroupConfig userConfig;

    public ServerHttpResponseLoginUserGetConfigEntity(int httpRequestCode) {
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
                    String userConfigString = JsonUtils.optNullableString(dJson, "userConfig");
                    // TextUtils.isEmpty treats both null and "" as empty. This keeps new
                    // JSONObject from being called on an empty string, which would throw.
                    if (!TextUtils.isEmpty(userConfigString)) {
                        // A malformed inner string throws JSONException here. The code then
                        // becomes 1000 although the server reported success, and mResultMsg stays
                        // set.
                        userConfig = new GroupConfig(new JSONObject(userConfigString));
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

    public GroupConfig getUserConfig() {
        return userConfig;
    }
}

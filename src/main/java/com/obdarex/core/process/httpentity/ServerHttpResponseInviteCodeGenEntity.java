/*
 * Parses the reply to an invite code generation request. When "c" is 0 it pulls a url and a
 * deadline out of "d". Both are read through getUrl and getDeadline after parseHttpEntity has run.
 * Failures to read or parse set the result code to 1000.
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

public class ServerHttpResponseInviteCodeGenEntity extends ServerHttpResponseBaseEntity{

    /**
     * Null when "d" is absent. It is "" when "d" exists but has no "url", since optString falls
     * back to an empty string.
     */
    private String url;
    /**
     * 0 when "d" is missing or "deadline" is missing or not numeric. optLong also accepts numeric
     * strings, so "60" gives 60.
     */
    private long deadline;

    public ServerHttpResponseInviteCodeGenEntity(int httpRequestCode) {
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
                    url = dJson.optString("url");
                    deadline = dJson.optLong("deadline");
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

    public String getUrl() {
        return url;
    }

    public long getDeadline() {
        return deadline;
    }
}

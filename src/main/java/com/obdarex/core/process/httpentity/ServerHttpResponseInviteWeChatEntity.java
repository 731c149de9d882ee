/*
 * Parses the reply to a WeChat invite request into a result code, a message and an integer invite
 * status read from "d". "d" is read only when the code is 0. Failures while reading or parsing set
 * the code to 1000.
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

public class ServerHttpResponseInviteWeChatEntity extends ServerHttpResponseBaseEntity{

    /**
     * Defaults to 0, so a missing "d", a missing "inviteStatus" and a server value of 0 all look
     * the same to callers of getInviteStatus.
     */
    private int inviteStatus;

    public ServerHttpResponseInviteWeChatEntity(int httpRequestCode) {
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
            // The message is read before the code is checked, so it is kept for error replies too.
            this.mResultCode = mainJosn.optInt("c");
            this.mResultMsg = JsonUtils.optNullableString(mainJosn, "m");
            if(mResultCode == 0)
            {
                JSONObject dJson = mainJosn.optJSONObject("d");
                if(dJson != null)
                {
                    inviteStatus = dJson.optInt("inviteStatus");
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

    public int getInviteStatus() {
        return inviteStatus;
    }
}

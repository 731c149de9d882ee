/*
 * Parses the reply to an invite code exchange into a result code, a message and an optional
 * JyInviteCodeExchangeInfo. The "d" object is passed whole to the JyInviteCodeExchangeInfo
 * constructor, but only when "c" is 0. A failure to read the body or to parse the JSON sets the
 * code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyInviteCodeExchangeInfo;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseInviteCodeExchangeEntity extends ServerHttpResponseBaseEntity{

    /**
     * Null unless the code is 0 and "d" is a JSON object.
     */
    private JyInviteCodeExchangeInfo exchangeInfo;

    public ServerHttpResponseInviteCodeExchangeEntity(int httpRequestCode) {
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
                // optJSONObject returns null for a missing or non-object "d", so such a success
                // reply leaves exchangeInfo null with code 0.
                JSONObject dJson = mainJosn.optJSONObject("d");
                if(dJson != null)
                {
                    exchangeInfo = new JyInviteCodeExchangeInfo(dJson);
                }
            }
        }
        catch (JSONException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            // All three catch blocks log the exception and set the same code, 1000, so callers
            // cannot tell a read failure from a parse failure.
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

    public JyInviteCodeExchangeInfo getExchangeInfo() {
        return exchangeInfo;
    }
}

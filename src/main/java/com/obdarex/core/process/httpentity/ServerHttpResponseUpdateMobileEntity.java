/*
 * Parses the reply to a mobile number update, which carries no data payload. Only the result code
 * "c" and message "m" are kept, in the inherited fields. Failures to read the body or to parse the
 * JSON set the code to 1000.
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

/**
 *更新用户手机号
 */
public class ServerHttpResponseUpdateMobileEntity extends ServerHttpResponseBaseEntity {

    public ServerHttpResponseUpdateMobileEntity(int httpRequestCode) {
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
            // A missing "c" reads as 0, so a body without it counts as success.
            this.mResultCode = mainJson.optInt("c");
            this.mResultMsg = JsonUtils.optNullableString(mainJson, "m");
        }
        catch (JSONException e)
        {
            // Only the exception text is logged here. The raw body was already logged above when
            // reading succeeded.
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

}

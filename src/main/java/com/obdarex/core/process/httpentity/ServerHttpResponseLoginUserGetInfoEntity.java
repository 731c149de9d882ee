/*
 * Parses the reply that carries the logged-in user's profile. The "data" field inside "d" is
 * itself a JSON string, which is parsed again and wrapped in a UserProfile. A failure to read the
 * body or in either parse sets the result code to 1000.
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
 * 获取登录用户的信息
 */
public class ServerHttpResponseLoginUserGetInfoEntity extends ServerHttpResponseBaseEntity{
    /**
     * Null unless the code is 0, "d" is an object and "data" is a non-empty string.
     */
    private UserProfile userInfo;

    public UserProfile getUserInfo() {
        return userInfo;
    }

    public ServerHttpResponseLoginUserGetInfoEntity(int httpRequestCode) {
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
                    // Unlike the opt calls above, getString throws when "data" is missing. A
                    // success reply without it therefore ends with code 1000 and no profile.
                    String infoJsonString = dJson.getString("data");
                    if(!TextUtils.isEmpty(infoJsonString)) {
                        // A "data" string that is not valid JSON throws here and also ends with
                        // code 1000.
                        userInfo = new UserProfile(new JSONObject(infoJsonString));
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

}

/*
 * Parses the reply to a schedule invitation response. It gives the number of people who agreed and
 * who refused, read from "d"."res". The counts are read only when the result code is 0. Failures
 * to read or parse set the code to 1000 and leave both counts at 0.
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
 * 日程邀请回复请求返回数据
 */
public class ServerHttpResponseScheduleChooseEntity extends ServerHttpResponseBaseEntity{

    /**
     * Both counts default to 0, so through the getters a missing "d" or "res" cannot be told apart
     * from zero replies.
     */
    private int agree;//同意人数
    private int refuse;//拒绝人数

    public ServerHttpResponseScheduleChooseEntity(int httpRequestCode) {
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
                	// optJSONObject returns null instead of throwing when "res" is absent, so such
                	// a reply keeps code 0.
                	JSONObject resJson = dJson.optJSONObject("res");
                	if (resJson != null) {
						agree = resJson.optInt("agree");
						refuse = resJson.optInt("refuse");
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

	public int getAgree() {
		return agree;
	}

	public int getRefuse() {
		return refuse;
	}

	
}

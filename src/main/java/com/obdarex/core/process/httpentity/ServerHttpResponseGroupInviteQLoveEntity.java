/*
 * Parses a server reply whose envelope has a result code under "c", a message under "m" and a
 * payload under "d", keeping five invite fields from the payload. Payload fields are read only
 * when the code is 0 and "d" is an object. Otherwise they keep their defaults of false, 0 and
 * null. Any JSON, parse or I/O failure sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtil;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseGroupInviteQLoveEntity extends ServerHttpResponseBaseEntity {

    private boolean isMyQlove;
    private long qloveUid;
    private String qloveName;
    private String qloveMobile;
    private String qloveAvatar;

    public ServerHttpResponseGroupInviteQLoveEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // string() reads the whole body at once, and OkHttp allows this only once per body.
            String result = responseBody.string();
            Logger.d(TAG, result);
            JSONObject jsonobject = new JSONObject(result);
            // A reply without "c" reads as 0 through optInt and is therefore handled as success.
            mResultCode = jsonobject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonobject, "m");
            if (mResultCode == 0) {
                JSONObject data = jsonobject.optJSONObject("d");
                if (data != null) {
                    isMyQlove = data.optBoolean("isMyQlove");
                    qloveUid = data.optLong("qloveUid");
                    qloveName = JsonUtil.optNullableString(data, "qloveName");
                    qloveMobile = JsonUtil.optNullableString(data, "qloveMobile");
                    qloveAvatar = JsonUtil.optNullableString(data, "qloveAvatar");
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }
}

/*
 * Turns the server's JSON reply to a user-code lookup into a result code, a message and one
 * device-info record. parseHttpEntity reads the body once and sets the inherited mResultCode and
 * mResultMsg. It fills userInfo only on success, and callers read it afterwards through
 * getUserInfo.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtil;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json return entity class
 *
 */
public class ServerHttpResponseQLoveBindFindUserInfoByUserCodeEntity extends ServerHttpResponseBaseEntity {

    private JyQLoveDeviceInfo userInfo;

    public ServerHttpResponseQLoveBindFindUserInfoByUserCodeEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jString = responseBody.string();
            Logger.d(TAG, jString);
            JSONObject jsonObject = new JSONObject(jString);
            // optInt gives 0 when "c" is absent or not a number, so a reply without a code counts
            // as success.
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dObject = jsonObject.optJSONObject("d");
                if (dObject != null) {
                    // The record comes from the nested "userInfo" object and is built with role 0,
                    // the value the family-type lookup gives to shared contacts.
                    userInfo = new JyQLoveDeviceInfo(dObject.optJSONObject("userInfo"), 0);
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


    public JyQLoveDeviceInfo getUserInfo() {
        return userInfo;
    }
}

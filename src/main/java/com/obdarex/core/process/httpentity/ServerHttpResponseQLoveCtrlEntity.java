package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a device's answer to a control: "d" holds the device's state as it reports it (clock,
 * Wi-Fi, Bluetooth and the state numbers), read by QLoveCtrlEntity's JSON constructor.
 */
public class ServerHttpResponseQLoveCtrlEntity extends ServerHttpResponseBaseEntity {

    private JSONObject state;

    public ServerHttpResponseQLoveCtrlEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String strBody = responseBody.string();
            Logger.d(TAG, strBody);
            JSONObject jobj = new JSONObject(strBody);
            mResultCode = jobj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jobj, "m");
            if (mResultCode == 0) {
                state = jobj.optJSONObject("d");
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public JSONObject getState() {
        return state;
    }
}

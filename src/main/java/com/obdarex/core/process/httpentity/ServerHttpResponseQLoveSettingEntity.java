/*
 * Turns a reply body into a result code, a message and, on success, a settings entity.
 * parseHttpEntity reads the body once, parses it as JSON and fills the base class's mResultCode
 * and mResultMsg before any getter is used. A body that can't be read or parsed sets the code to
 * 1000 rather than throwing.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a device's settings reply: "d" holds the settings under their wire keys, and the
 * device's capability report ("capability", 1 while a SIM card is in; 0 or absent: none).
 */
public class ServerHttpResponseQLoveSettingEntity extends ServerHttpResponseBaseEntity {

    private QLoveSettingEntity setting;
    private int capability;

    public ServerHttpResponseQLoveSettingEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // string() reads the whole body in one go; a read failure lands in the IOException
            // branch.
            String strBody = responseBody.string();
            Logger.d(TAG, strBody);
            JSONObject jobj = new JSONObject(strBody);
            // optInt yields 0 when "c" is absent, so a body without "c" counts as success.
            mResultCode = jobj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jobj, "m");
            JSONObject dataObj = jobj.optJSONObject("d");
            // Both conditions must hold: on any other code, or when "d" is missing or not an
            // object, setting stays null and capability stays 0.
            if (mResultCode == 0 && dataObj != null) {
                setting = new QLoveSettingEntity(dataObj);
                capability = dataObj.optInt("capability");
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            // 1000 marks a local parse failure; setting may stay null, so callers check the code
            // before getSetting.
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public QLoveSettingEntity getSetting() {
        return setting;
    }

    public int getCapability() {
        return capability;
    }
}

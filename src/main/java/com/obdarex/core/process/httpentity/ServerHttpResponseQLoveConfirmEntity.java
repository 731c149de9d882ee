/*
 * Reads the standard reply envelope and, on result code 0, builds one JyQLoveDeviceInfo from the
 * "d" object. When the code is non-zero, device stays null. When the code is 0 but "d" is missing,
 * device is an empty record with uid 0 and null strings. Read, parse and I/O failures set the code
 * to 1000.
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

public class ServerHttpResponseQLoveConfirmEntity extends ServerHttpResponseBaseEntity {

    private JyQLoveDeviceInfo device;

    public ServerHttpResponseQLoveConfirmEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String result = responseBody.string();
            Logger.d(TAG, result);
            JSONObject jsonobject = new JSONObject(result);
            mResultCode = jsonobject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonobject, "m");
            if (mResultCode == 0) {
                JSONObject data = jsonobject.optJSONObject("d");
                if (data != null) {
                    // The role is fixed at 0 here instead of being read from the JSON.
                    device = new JyQLoveDeviceInfo(data, 0);
                } else {
                    // After a parse that ends with code 0, getDevice therefore never returns null.
                    device = new JyQLoveDeviceInfo();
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

    public JyQLoveDeviceInfo getDevice() {
        return device;
    }
}

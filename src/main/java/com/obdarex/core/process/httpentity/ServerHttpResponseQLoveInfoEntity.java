/*
 * Parses the reply to a device-info request into one JyQLoveDeviceInfo. The body is logged, and
 * the "c" code and "m" message land in inherited fields. Only a zero code with a "d" object fills
 * info; failures while reading or parsing are logged and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseQLoveInfoEntity extends ServerHttpResponseBaseEntity {

    /**
     * Stays null when the code is not 0, "d" is missing or not an object, or parsing fails.
     */
    private JyQLoveDeviceInfo info;

    public ServerHttpResponseQLoveInfoEntity(int httpRequestCode) {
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
            // A missing "c" reads as 0 through optInt, so it counts as success.
            if (mResultCode == 0) {
                JSONObject dataObj = jobj.optJSONObject("d");
                if (dataObj != null) {
                    info = new JyQLoveDeviceInfo(dataObj, 0);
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

    public JyQLoveDeviceInfo getInfo() {
        return info;
    }
}

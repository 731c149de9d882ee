/*
 * Reads the standard reply envelope and, when the result code is 0 and "d" is an object, keeps the
 * "id" value from "d". The id stays 0 when the code is non-zero, when "d" is missing or when "id"
 * is absent, so 0 alone does not distinguish these cases. Any JSON, parse or I/O failure sets the
 * code to 1000.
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

public class ServerHttpResponseQLoveBigEventAddEntity extends ServerHttpResponseBaseEntity {

    private long id;

    public ServerHttpResponseQLoveBigEventAddEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    public long getId() {
        return id;
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String result = responseBody.string();
            Logger.d(TAG, result);
            JSONObject jsonobject = new JSONObject(result);
            // A missing "c" yields 0 and counts as success.
            mResultCode = jsonobject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonobject, "m");
            if (mResultCode == 0) {
                JSONObject data = jsonobject.optJSONObject("d");
                if (data != null) {
                    id = data.optLong("id");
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

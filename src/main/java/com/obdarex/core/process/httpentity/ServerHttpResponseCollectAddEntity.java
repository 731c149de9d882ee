/*
 * Parses the reply to a favorite-add request, pulling the new item's favid and time out of d.res.
 * parseHttpEntity sets the inherited result code and message first, then reads the nested object
 * only when the code is 0. The getters return the stored values and are meaningful only after
 * parsing.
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

public class ServerHttpResponseCollectAddEntity extends ServerHttpResponseBaseEntity {

    /**
     * favId and time stay 0 unless the code is 0 and both d and d.res are objects, so a 0 here can
     * also mean the data was absent.
     */
    private long favId;
    private long time;

    public ServerHttpResponseCollectAddEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jsonResult = responseBody.string();
            Logger.d(TAG, jsonResult);

            JSONObject jsonObject = new JSONObject(jsonResult);
            // A missing "c" reads as 0 and is treated as success.
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dObj = jsonObject.optJSONObject("d");
                if (dObj != null ) {
                    JSONObject resObj = dObj.optJSONObject("res");
                    if (resObj != null) {
                        // optLong gives 0 when a key is absent or not numeric, so a partial res
                        // object leaves that field at 0 without raising an error.
                        favId = resObj.optLong("favid");
                        time = resObj.optLong("time");
                    }
                }
            }
        } catch (JSONException e) {
            // Read and JSON errors all end with code 1000; the previous values of the long fields
            // are kept.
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

    public long getFavId() {
        return favId;
    }

    public long getTime() {
        return time;
    }
}

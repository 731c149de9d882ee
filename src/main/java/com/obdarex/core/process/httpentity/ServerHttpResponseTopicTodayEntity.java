/*
 * Reads a reply whose "d" object becomes a single TopicEntity exposed by getToday. The body is
 * logged, and "c" and "m" go into inherited result fields. today is set only when the code is 0
 * and "d" is an object. Any caught read or JSON error is logged and sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseTopicTodayEntity extends ServerHttpResponseBaseEntity {

    public ServerHttpResponseTopicTodayEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    /**
     * Null until a successful reply with an object under "d" has been parsed.
     */
    private TopicEntity today;

    public TopicEntity getToday() {
        return today;
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String strBody = responseBody.string();
            Logger.d(TAG, strBody);
            JSONObject jobj = new JSONObject(strBody);
            mResultCode = jobj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jobj, "m");
            // optInt makes a missing "c" read as 0, so such a body is treated as success.
            if (mResultCode == 0) {
                JSONObject dataObj = jobj.optJSONObject("d");
                if (dataObj != null) {
                    today = new TopicEntity(dataObj);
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

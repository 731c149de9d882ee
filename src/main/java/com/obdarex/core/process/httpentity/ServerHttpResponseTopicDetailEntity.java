/*
 * Builds one Topic from the "d" object of a topic-detail reply. The body is logged, and "c" and
 * "m" go into inherited result fields. topic is set only for code 0 with an object under "d". Any
 * of the three caught exceptions is logged and sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Topic;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseTopicDetailEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null when the reply failed, had no "d" object, or could not be parsed.
     */
    private Topic topic;

    public ServerHttpResponseTopicDetailEntity(int httpRequestCode) {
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
                JSONObject dataObj = jobj.optJSONObject("d");
                if (dataObj != null) {
                    // This reply passes the constant 2 as Topic's second argument, while the feed
                    // list passes 4.
                    topic = new Topic(dataObj, 2);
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

    public Topic getTopic() {
        return topic;
    }
}

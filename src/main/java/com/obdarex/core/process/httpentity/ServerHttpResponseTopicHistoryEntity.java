/*
 * Turns a history reply into a list of TopicEntity items. Here "d" is an array rather than an
 * object, and each element is passed to the TopicEntity constructor in order. The code and message
 * from "c" and "m" go into inherited fields. Errors while reading or parsing are logged and set
 * the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.TopicEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseTopicHistoryEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null for a failed reply or when "d" is missing, not an array, or empty.
     */
    private List<TopicEntity> history;

    public ServerHttpResponseTopicHistoryEntity(int httpRequestCode) {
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
                // optJSONArray returns null when "d" holds an object, which skips the loop.
                JSONArray historyArray = jobj.optJSONArray("d");
                if (historyArray != null && historyArray.length() > 0) {
                    history = new ArrayList<TopicEntity>();
                    for (int i = 0; i < historyArray.length(); i++) {
                        // optJSONObject does not throw; an element that is not an object yields
                        // null, and that null is passed to TopicEntity as is.
                        JSONObject data = historyArray.optJSONObject(i);
                        history.add(new TopicEntity(data));
                    }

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

    public List<TopicEntity> getHistory() {
        return history;
    }
}

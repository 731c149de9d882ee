/*
 * Parses a feed reply into a list of Topic objects taken from the "res" array inside "d". It logs
 * the body, stores "c" and "m" in inherited fields, and builds the list only for code 0. getTopics
 * returns the result. Read and JSON errors are logged and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Topic;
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

public class ServerHttpResponseTopicFeedListEntity extends ServerHttpResponseBaseEntity {

    public ServerHttpResponseTopicFeedListEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    /**
     * Unlike the contact lists, this stays null when "res" is missing or empty, so callers see
     * null rather than an empty list.
     */
    private List<Topic> topics;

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
                    JSONArray topicArray = dataObj.optJSONArray("res");
                    if (topicArray != null && topicArray.length() > 0) {
                        // Assigned before the loop, so if a non-object element makes getJSONObject
                        // throw, the topics read before it stay in the list.
                        topics = new ArrayList<Topic>();
                        for (int i = 0; i < topicArray.length(); i++) {
                            JSONObject data = topicArray.getJSONObject(i);
                            // Each Topic gets 4 as its second argument, where the detail reply
                            // uses 2.
                            Topic topic = new Topic(data, 4);
                            topics.add(topic);
                        }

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

    public List<Topic> getTopics() {
        return topics;
    }
}

/*
 * Parses the push-message list response. It reads the result code "c" and the message "m", and on
 * code 0 turns entries of the "d" array into JyQloveSysNotification records, keeping only unread
 * ones. JSON, parse and I/O failures are logged and set the result code to 1000. Callers read the
 * kept records through getNotifications.
 */
package com.obdarex.core.httputils;

import com.obdarex.sdk.util.JsonUtil;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseQloveGetPushMsgListEntity extends ServerHttpResponseBaseEntity {
    /**
     * Stays null unless the code is 0 and "d" is an array. An empty array yields an empty list.
     */
    private List<JyQloveSysNotification> notifications;

    public List<JyQloveSysNotification> getNotifications() {
        return notifications;
    }

    public ServerHttpResponseQloveGetPushMsgListEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // Reads the whole body as one string; an OkHttp response body can be consumed only
            // once.
            String strContent = responseBody.string();
            com.obdarex.core.log.Logger.d(TAG, strContent);

            JSONObject object = new JSONObject(strContent);
            // 错误码
            mResultCode = object.optInt("c");
            // 解析结果
            mResultMsg = JsonUtil.optNullableString(object, "m");

            if (mResultCode == 0) {
                JSONArray dataObject = object.optJSONArray("d");
                if(dataObject != null) {
                    notifications = new ArrayList<JyQloveSysNotification>();
                    if (dataObject != null && dataObject.length() > 0) {
                        for (int i = 0; i < dataObject.length(); ++i) {
                            // get throws JSONException when the key is absent. That ends the loop
                            // with code 1000 but leaves the records added so far in the list.
                            int categoryType = (Integer)dataObject.getJSONObject(i).get("categoryType");
                                int isRead = (Integer)dataObject.getJSONObject(i).get("isRead");
                                // Only entries with isRead == 0 are kept. For example, entries
                                // with isRead 0, 1, 0 give a two-item list.
                                if(isRead == 0) {
                                    notifications.add(new JyQloveSysNotification(dataObject.getJSONObject(i)));
                                }
                            }
                        }
                    }

            }


        } catch (JSONException e) {
            com.obdarex.core.log.Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            com.obdarex.core.log.Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            com.obdarex.core.log.Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }
}

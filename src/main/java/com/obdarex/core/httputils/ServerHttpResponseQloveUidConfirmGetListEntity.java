/*
 * Parses the confirm-list response. It reads the result code "c" and the message "m", then on code
 * 0 takes lastAccessTime and the "confirms" array from the "d" object. Each array element becomes
 * a JyQloveNotification. JSON, parse and I/O failures are logged and set the code to 1000.
 */
package com.obdarex.core.httputils;

import com.obdarex.core.process.db.entity.JyQloveNotification;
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

public class ServerHttpResponseQloveUidConfirmGetListEntity extends ServerHttpResponseBaseEntity {
    /**
     * Null unless the code is 0 and "d" is an object. The list is empty when "confirms" is missing
     * or empty.
     */
    private List<JyQloveNotification> notifications;
    /**
     * Defaults to 0 when "d" lacks the key or is never parsed.
     */
    private long lastAccessTime;


    public List<JyQloveNotification> getNotifications() {
        return notifications;
    }


    public ServerHttpResponseQloveUidConfirmGetListEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String strContent = responseBody.string();
            com.obdarex.core.log.Logger.d(TAG, strContent);

            JSONObject object = new JSONObject(strContent);
            // 错误码
            mResultCode = object.optInt("c");
            // 解析结果
            mResultMsg = JsonUtil.optNullableString(object, "m");

            if (mResultCode == 0) {
                JSONObject dataObject = object.optJSONObject("d");
                if(dataObject != null) {
                    notifications = new ArrayList<JyQloveNotification>();
                    // Read before the array, so it is set even when "confirms" is absent.
                    lastAccessTime = dataObject.optLong("lastAccessTime");
                    JSONArray jsonArray = dataObject.optJSONArray("confirms");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            // getJSONObject throws when an element is not an object. That sets
                            // code 1000 and keeps the elements added before it.
                            notifications.add(new JyQloveNotification(jsonArray.getJSONObject(i)));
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

/*
 * Converts the reply to a group-member query into a timestamp and a list of Contact objects.
 * parseHttpEntity sets the inherited result code and message. On code 0 it reads
 * "d"."lastAccessTime" first, then builds one Contact per element of "d"."data", and the getters
 * expose both results afterwards. JSON and read errors are logged and force the result code to
 * 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取群成员
 */
public class ServerHttpResponseGroupFindGroupUsersEntity extends ServerHttpResponseBaseEntity {
    private long lastAccessTime;
    private List<Contact> users;

    public ServerHttpResponseGroupFindGroupUsersEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {

        try {
            String jsonStr = responseBody.string();
            Logger.d(TAG, jsonStr);
            JSONObject rootJson = new JSONObject(jsonStr);
            mResultCode = rootJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(rootJson, "m");
            if (mResultCode == 0){
                JSONObject dataJson = rootJson.optJSONObject("d");
                if (dataJson != null){
                    // Read before the member array, so this value is kept even if a later element
                    // fails to parse; it is 0 when missing.
                    lastAccessTime = dataJson.optLong("lastAccessTime");
                    JSONArray oneGroupLDataJson = dataJson.optJSONArray("data");
                    if (oneGroupLDataJson != null && oneGroupLDataJson.length()>0){
                        // users is created only for a non-empty array, so an empty or absent
                        // "data" leaves getUsers returning null.
                        users = new ArrayList<Contact>(oneGroupLDataJson.length());
                        for (int i = 0;i<oneGroupLDataJson.length();i++){
                            // A non-object element throws JSONException, which leaves the members
                            // added so far in users while the result code becomes 1000.
                            users.add(new Contact(oneGroupLDataJson.getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        }

    }
    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public List<Contact> getUsers() {
        return users;
    }
}

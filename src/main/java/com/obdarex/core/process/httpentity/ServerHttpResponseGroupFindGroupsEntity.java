/*
 * Builds the user's group list from a group-query reply. parseHttpEntity records the inherited
 * result code and message, then on code 0 creates one Group per element of "d"."data" and reads
 * "d"."lastAccessTime". getGroups and getLastAccessTime return what that call stored. Any read or
 * JSON error is logged and sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Group;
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
 *获取用户群列表
 */
public class ServerHttpResponseGroupFindGroupsEntity extends ServerHttpResponseBaseEntity {
    private long lastAccessTime;
    private List<Group> groups;

    public ServerHttpResponseGroupFindGroupsEntity(int httpRequestCode) {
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
                    JSONArray oneGroupLDataJson = dataJson.optJSONArray("data");
                    if (oneGroupLDataJson != null && oneGroupLDataJson.length()>0){
                        // Allocated only for a non-empty array, so when there are no groups
                        // getGroups returns null.
                        groups = new ArrayList<Group>(oneGroupLDataJson.length());
                        for (int i = 0;i<oneGroupLDataJson.length();i++){
                            groups.add(new Group(oneGroupLDataJson.getJSONObject(i)));
                        }
                    }
                    // Read after the loop, so if a group element fails to parse this stays 0,
                    // while groups keeps the entries built before the failure.
                    lastAccessTime = dataJson.optLong("lastAccessTime");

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

    public List<Group> getGroups() {
        return groups;
    }
}

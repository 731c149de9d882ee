/*
 * Reads the standard reply envelope. On result code 0 it turns each element of the "data" array
 * inside "d" into a Contact and takes lastAccessTime from the same payload. A failure while
 * reading or parsing sets the result code to 1000 and keeps whatever was read before it.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtil;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a group list reply into Contact items plus lastAccessTime.
 */
public class ServerHttpResponseGroupQLoveFindGroupsEntity extends ServerHttpResponseBaseEntity {

    /**
     * Stays null, not empty, when "data" is missing or has no elements, so readers must check for
     * null.
     */
    private List<Contact> groups;
    private long lastAccessTime;

    public ServerHttpResponseGroupQLoveFindGroupsEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String result = responseBody.string();
            Logger.d(TAG, result);
            JSONObject jsonobject = new JSONObject(result);
            mResultCode = jsonobject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonobject, "m");
            if (mResultCode == 0) {
                JSONObject data = jsonobject.optJSONObject("d");
                if (data != null) {
                    JSONArray arr = data.optJSONArray("data");
                    if (arr != null && arr.length() > 0) {
                        // Presized to the array length. An element that is not a JSON object makes
                        // getJSONObject throw, which ends the loop with the earlier groups kept
                        // and lastAccessTime unread.
                        groups = new ArrayList<>(arr.length());
                        for (int i = 0; i < arr.length(); i++) {
                            groups.add(new Contact(arr.getJSONObject(i)));
                        }
                    }
                    // Read whether or not the array had elements, so an empty group list still
                    // updates the access time.
                    lastAccessTime = data.optLong("lastAccessTime");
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

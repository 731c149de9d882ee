/*
 * Reads the standard reply envelope and, on result code 0, merges three arrays from "d" into one
 * device list. Each entry gets a role chosen by the array it came from, not read from its JSON.
 * Entries keep array order: all "receive" devices first, then "admin", then "contact". The list is
 * null when the code is non-zero or "d" is missing, and possibly empty otherwise. Failures set the
 * code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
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

public class ServerHttpResponseQLoveBindFindNotifyEntity extends ServerHttpResponseBaseEntity {

    private List<JyQLoveDeviceInfo> devices;

    public ServerHttpResponseQLoveBindFindNotifyEntity(int httpRequestCode) {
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
                    // Nothing is de-duplicated. A uid listed under two arrays appears twice, and
                    // the two entries compare equal because JyQLoveDeviceInfo.equals looks only at
                    // uid. For example, two receive devices and one admin device give three
                    // entries with roles 1, 1, 2.
                    devices = new ArrayList<>();
                    // role: 1 receive, 2 admin, 3 contact
                    JSONArray receiveArr = data.optJSONArray("receive");
                    if (receiveArr != null && receiveArr.length() > 0) {
                        for (int i = 0; i < receiveArr.length(); i++) {
                            devices.add(new JyQLoveDeviceInfo(receiveArr.getJSONObject(i), 1));
                        }
                    }
                    JSONArray adminArr = data.optJSONArray("admin");
                    if (adminArr != null && adminArr.length() > 0) {
                        for (int i = 0; i < adminArr.length(); i++) {
                            devices.add(new JyQLoveDeviceInfo(adminArr.getJSONObject(i), 2));
                        }
                    }
                    JSONArray contactArr = data.optJSONArray("contact");
                    if (contactArr != null && contactArr.length() > 0) {
                        for (int i = 0; i < contactArr.length(); i++) {
                            // A non-object element throws JSONException, leaving the entries added
                            // so far in the list and setting the code to 1000.
                            devices.add(new JyQLoveDeviceInfo(contactArr.getJSONObject(i), 3));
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

    public List<JyQLoveDeviceInfo> getDevices() {
        return devices;
    }
}

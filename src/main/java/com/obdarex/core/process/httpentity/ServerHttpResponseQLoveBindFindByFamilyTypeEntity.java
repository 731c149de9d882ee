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

/**
 * Json return entity class
 *
 */
public class ServerHttpResponseQLoveBindFindByFamilyTypeEntity extends ServerHttpResponseBaseEntity {
    private List<JyQLoveDeviceInfo> deviceInfoList;

    /**
     * Null until a response with code 0 and a "d" object is parsed. When "admin" and "contact" are
     * missing or empty, the list is empty rather than null.
     */
    public List<JyQLoveDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }



    public ServerHttpResponseQLoveBindFindByFamilyTypeEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jString = responseBody.string();
            Logger.d(TAG, jString);
            JSONObject jsonObject = new JSONObject(jString);
            // optInt gives 0 when "c" is missing or not numeric, so a body without "c" counts as
            // success.
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dObject = jsonObject.optJSONObject("d");
                if (dObject != null) {
                    deviceInfoList = new ArrayList<>();
                    // The devices the user bound ("admin", as the notify list names them) have
                    // role 1, the device page's admin; those shared with the user role 0.
                    JSONArray adminArray = dObject.optJSONArray("admin");
                    for (int i = 0; adminArray != null && i < adminArray.length(); i++) {
                        deviceInfoList.add(new JyQLoveDeviceInfo(adminArray.getJSONObject(i), 1));
                    }
                    JSONArray array = dObject.optJSONArray("contact");
                    if(array != null && array.length() > 0){
                        for(int i=0;i<array.length();i++){
                            // getJSONObject throws for a non-object element. That ends in the
                            // JSONException handler with code 1000 and the list partly filled.
                            deviceInfoList.add(new JyQLoveDeviceInfo(array.getJSONObject(i), 0));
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



}

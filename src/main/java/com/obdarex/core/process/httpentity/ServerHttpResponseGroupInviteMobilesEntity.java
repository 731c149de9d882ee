/*
 * Parses a reply that maps numeric keys to numeric statuses into a SparseIntArray. parseHttpEntity
 * records the inherited result code and message. On code 0 it walks every key of "d"."data",
 * converts both key and value to ints, and stores each pair; getMobileStatuses returns the map.
 * Read and JSON errors are logged and set the result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import android.util.SparseIntArray;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.Iterator;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseGroupInviteMobilesEntity extends ServerHttpResponseBaseEntity {

    private SparseIntArray mobileStatuses;

    public ServerHttpResponseGroupInviteMobilesEntity(int httpRequestCode) {
        super(httpRequestCode);
        // Created in the constructor, so getMobileStatuses never returns null. With no data it
        // returns an empty map, and a second parse adds to the same map.
        mobileStatuses = new SparseIntArray();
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
                    JSONObject jsonObject = dataJson.optJSONObject("data");
                    if (jsonObject != null){
                        // "data" 的键和值都是数字字符串
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()){
                            String s = it.next();
                            // getString returns non-string values in string form, so both "1" and
                            // 1 are accepted. For example, "data": {"7": "1"} gives key 7 with
                            // value 1.
                            String rt = jsonObject.getString(s);
                            int key=Integer.valueOf(s);
                            int  value=Integer.valueOf(rt);
                            mobileStatuses.put(key,value);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode= 1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        }

    }

    public SparseIntArray getMobileStatuses() {
        return mobileStatuses;
    }
}

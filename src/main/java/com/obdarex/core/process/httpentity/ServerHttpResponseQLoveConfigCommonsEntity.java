/*
 * Parses the server's JSON reply for common settings into a result code, a message and a
 * one-element list. On code 0 the entire "d" object becomes a single JyQloveQinjianInfo. Any other
 * code, a missing "d", or a read or parse failure leaves the list as it was, which is null on a
 * fresh instance.
 */
package com.obdarex.core.process.httpentity;

import android.telecom.Log;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQloveQinjianInfo;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtil;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseQLoveConfigCommonsEntity extends ServerHttpResponseBaseEntity {
    private List<JyQloveQinjianInfo> qinjianInfoList;
    public ServerHttpResponseQLoveConfigCommonsEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {

            String jString = responseBody.string();
            Log.i("12345", "json=" + jString.toString());
            JSONObject jsonObject = new JSONObject(jString);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dObject = jsonObject.optJSONObject("d");

                if (dObject != null) {
                    // A new list is made on each successful parse, so a second call replaces the
                    // earlier result rather than extending it.
                    qinjianInfoList = new ArrayList<>();
                    qinjianInfoList.add(new JyQloveQinjianInfo(dObject));
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            // 1000 overwrites any code already read from "c", so a failure that comes after a 0
            // was parsed still reports non-zero.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }

    }

    public List<JyQloveQinjianInfo> getQinjianInfoList() {
        return qinjianInfoList;
    }
}

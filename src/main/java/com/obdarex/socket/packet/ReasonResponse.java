/*
 * Reads a JSON body holding an integer reason and a message text.
 */
package com.obdarex.socket.packet;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReasonResponse extends BaseResponse {

    private int reason;
    private String msg;

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void parse(String body) {
        // An empty or null body, or JSON that fails to parse, leaves reason at 0 and msg null; a
        // missing key gives 0 or an empty string.
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject json = new JSONObject(body);
                reason = json.optInt("reason");
                msg = json.optString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

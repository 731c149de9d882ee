/*
 * Base for server responses. fromJson reads the envelope's type, code, message, user id and
 * request id, then passes the "d" object, if present, to the subclass's parseData. The request id
 * is stored before parseData runs, so subclasses can read it there.
 */
package com.obdarex.core.socket.message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponsePacket {
    private int type;
    private int code;
    private String message;
    private int requestId;
    private long userId;

    public int getRequestId() {
        return requestId;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public void fromJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            type = jsonObject.optInt("t");
            code = jsonObject.optInt("c");
            // optString yields an empty string rather than null when "m" is missing.
            message = jsonObject.optString("m");
            userId = jsonObject.optLong("uid");
            requestId = jsonObject.optInt("rid");
            JSONObject data = jsonObject.optJSONObject("d");
            if (data != null) {
                parseData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract void parseData(JSONObject data);
}

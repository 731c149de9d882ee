/*
 * Base envelope for socket packets. toJson writes type, version, request id and user id under
 * short keys and nests the subclass's buildData result under "d". fromJson reads the same keys
 * back and hands "d" to parseData. Subclasses set type and version and implement both hooks.
 */
package com.obdarex.core.socket.message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Packet {
    protected int type;
    protected int version;
    private int requestId;
    private long userId;

    public int getType() {
        return type;
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("t", type);
            obj.put("v", version);
            obj.put("rid", requestId);
            obj.put("uid", userId);
            JSONObject data = buildData();
            // A subclass may return null from buildData to send an envelope without a "d" key.
            if (data != null) {
                obj.put("d", data);
            }
            // On a JSONException control falls through to return an empty string, so callers must
            // treat "" as a failed serialization.
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void fromJson(String json)  {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing keys read as 0. Malformed JSON throws in the constructor above, before any
            // field is assigned, so all fields keep their old values.
            type = jsonObject.optInt("t");
            version = jsonObject.optInt("v");
            requestId = jsonObject.optInt("rid");
            userId = jsonObject.optLong("uid");
            JSONObject data = jsonObject.optJSONObject("d");
            // parseData runs only when "d" is an object, so otherwise subclass fields keep their
            // previous values.
            if (data != null) {
                parseData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject buildData();
}

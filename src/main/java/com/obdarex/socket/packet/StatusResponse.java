/*
 * Reads a status code, status message, keep-alive value and user id from a JSON body.
 */
package com.obdarex.socket.packet;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends BaseResponse {

    private int stat;
    private String statMsg;
    private int keepAlive;
    private long userId;

    public int getStat() {
        return stat;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    @Override
    public void parse(String body) {
        // Missing keys give 0 or an empty string, except user_id, which falls back to -1; a body
        // that does not parse leaves every field at its default.
        try {
            JSONObject json = new JSONObject(body);
            stat = json.optInt("stat");
            statMsg = json.optString("statmsg");
            keepAlive = json.optInt("keep_alive");
            userId = json.optLong("user_id", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

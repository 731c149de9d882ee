/*
 * Parses a response whose data holds a single message under "msg" and exposes it as a JyMessage.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.JyMessage;

import org.json.JSONObject;

public class MessageResponse extends ResponsePacket {
    private JyMessage message;

    @Override
    protected void parseData(JSONObject data) {
        // optJSONObject gives null when "msg" is missing or is not an object, and that null is
        // passed straight to the JyMessage constructor.
        JSONObject msgObj = data.optJSONObject("msg");
        message = new JyMessage(msgObj);
    }

    public JyMessage getMessage() {
        return message;
    }
}

/*
 * Serializes a chat message into the data object of a packet with type 1 and version 1, and
 * rebuilds the message from incoming data. buildData first writes the common addressing fields,
 * then adds fields chosen by the message type. Types 2 and 7 fall through, so they also carry the
 * fields of the cases after them. Any other type gets only the common fields. A message must be
 * set before serialization, because every field is read from it.
 */
package com.obdarex.core.socket.message;

import com.obdarex.core.process.db.entity.JyMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatPacket extends Packet {

    /**
     * The message to serialize; parseData replaces it with a new object when a packet is read.
     */
    private JyMessage message;

    public ChatPacket() {
        // Fixed values that the base class toJson writes into the envelope as "t" and "v".
        type = 1;
        version = 1;
    }

    public JyMessage getMessage() {
        return message;
    }

    public void setMessage(JyMessage message) {
        this.message = message;
    }

    @Override
    protected JSONObject buildData() {
        JSONObject data = new JSONObject();
        // If any put here throws, the rest of the common fields are skipped, but the type-specific
        // block below still runs because the switch is outside this try.
        try {
            data.put("type", message.getMsgType());
            data.put("to_type", message.getToType());
            data.put("to_id", message.getToId());
            data.put("gid", message.getGroupId());
            data.put("ci", message.getMsgSeqLocal());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Later puts overwrite earlier ones with the same key. Type 2 ends with btype, soundurl,
        // soundlen, imgurl, imgsize, imgaddr, forward, lon, lat and content. Type 7 ends with
        // imgurl, imgsize, content, lon, lat and forward.
        switch (message.getMsgType()) {
            case 1:
                try {
                    data.put("btype", message.getSubType());
                    data.put("content", message.getMsgContent());
                    data.put("forward", message.getForward());
                    // The "at" key is added only when there is at least one id, so a null or empty
                    // list leaves it out entirely.
                    if (message.getIdList() != null && message.getIdList().size() > 0) {
                        data.put("at", buildAtList());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    data.put("btype", message.getSubType());
                    data.put("soundurl", message.getSoundUrl());
                    data.put("soundlen", message.getSoundLen());
                    data.put("imgurl", message.getImageUrl());
                    data.put("imgsize", message.getImageSize());
                    data.put("imgaddr", message.getImageAddr());
                    data.put("forward", message.getForward());
                    data.put("lon", message.getLongitude());
                    data.put("lat", message.getLatitude());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // type 2 also writes the fields of types 7 and 5
            case 7:
                try {
                    data.put("imgurl", message.getImageUrl());
                    data.put("imgsize", message.getImageSize());
                    data.put("content", message.getMsgContent());
                    data.put("lon", message.getLongitude());
                    data.put("lat", message.getLatitude());
                    data.put("forward", message.getForward());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // type 7 also writes the fields of type 5
            case 5:
                try {
                    data.put("content", message.getMsgContent());
                    data.put("forward", message.getForward());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    data.put("btype", message.getSubType());
                    data.put("imgurl", message.getImageUrl());
                    data.put("imgsize", message.getImageSize());
                    data.put("imgaddr", message.getImageAddr());
                    data.put("forward", message.getForward());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    data.put("btype", message.getSubType());
                    data.put("soundurl", message.getSoundUrl());
                    data.put("soundlen", message.getSoundLen());
                    data.put("forward", message.getForward());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try {
                    data.put("content", message.getMsgContent());
                    data.put("forward", message.getForward());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    data.put("content", message.getMsgContent());
                    data.put("btype", message.getSubType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    data.put("btype", message.getSubType());
                    data.put("content", message.getMsgContent());
                    data.put("imgurl", message.getImageUrl());
                    data.put("imgsize", message.getImageSize());
                    data.put("forward", message.getForward());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    data.put("content", message.getMsgContent());
                    data.put("btype", message.getSubType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 101:
                try {
                    data.put("content", message.getMsgContent());
                    data.put("btype", message.getSubType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                try {
                    data.put("content", message.getMsgContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                try {
                    data.put("content", message.getMsgContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Any unlisted type, including 0, sends only the common addressing fields.
            default:
                break;
        }

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Replaces the current message with one built from the whole data object, not from a
        // nested key.
        message = new JyMessage(data);
    }

    /**
     * Copies the id list into a JSON array in list order and keeps duplicates. Each Long is
     * unboxed, so the list must not hold null elements.
     */
    private JSONArray buildAtList() {
        JSONArray arr = new JSONArray();
        // Returns an empty array for a null or empty list, though buildData only calls it when the
        // list is non-empty.
        if (message.getIdList() != null && !message.getIdList().isEmpty()) {
            for (Long aLong : message.getIdList()) {
                arr.put((long) aLong);
            }
        }
        return arr;
    }
}

/*
 * Wraps a content part with routing data (ids, kind, category, content type, timestamp, summary,
 * count, flag) and can also carry a location or reply object serialized into jsonContent.
 * setLocation and setReply encode the object as JSON and store its identifiers in the timestamp
 * and id fields. getLocationMessage and getReplyMessage decode that JSON on first call, restore
 * the identifiers from the same fields, and cache the result. The id setters only append to ids,
 * while setIds and setSingleId overwrite idsText.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This entity class contains both essential / common data for the envelope + the actual content in "message"
 * which is an instance of subclasses of {@link ContentPart}.
 *
 */
public class MessageEnvelope {
    /**
     * Starts empty and is never replaced, so repeated calls to setIds, setSingleId or
     * setIdsFromString accumulate ids. setIdsFromString does not update idsText.
     */
    private List<Long> ids = new ArrayList<>();
    private String idsText;
    private int kind;
    private int category;
    private int contentType;
    private long timestamp;
    private String summary;

    private ContentPart message;
    private String jsonContent;
    private int count;
    private boolean flagged;

    private NewsItem locationMessage;
    private GroupChatMessage replyMessage;

    public MessageEnvelope() {
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Null or empty input changes nothing. Otherwise idsText becomes the ids joined by commas with
     * no trailing comma, so [3, 5] gives "3,5", and the ids are appended to the existing list.
     */
    public void setIds(List<Long> ids) {
        if (ids != null && !ids.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) {
                if (i == 0) {
                    builder.append(ids.get(i));
                } else {
                    builder.append(",").append(ids.get(i));
                }
            }
            idsText = builder.toString();
            this.ids.addAll(ids);
        }
    }

    public void setSingleId(long id) {
        this.idsText = String.valueOf(id);
        this.ids.add(id);

    }

    public String getIdsText() {
        return idsText;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public List<Long> getIds() {
        return ids;
    }

    /**
     * Each token goes through Long.valueOf, so an empty or non-numeric token throws
     * NumberFormatException after earlier tokens were already appended. A null s throws
     * NullPointerException.
     */
    public void setIdsFromString(String s) {
        String[] parts = s.split(",");
        if (parts.length > 0) {
            for (int i = 0; i < parts.length; i++) {
                ids.add(Long.valueOf(parts[i]));
            }
        }
    }

    /**
     * Coordinates are put only when they are not NaN, because org.json rejects NaN. A
     * JSONException is only printed, which leaves jsonContent with the keys added before it. The
     * local id travels in timestamp, and getLocationMessage copies it back.
     */
    public void setLocation(NewsItem locationMessage) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("address", locationMessage.getAddress());
            if (!Double.isNaN(locationMessage.getLongitude())) {
                obj.put("longitude", locationMessage.getLongitude());
            }
            if (!Double.isNaN(locationMessage.getLatitude())) {
                obj.put("latitude", locationMessage.getLatitude());
            }
            obj.put("at_uids", locationMessage.getAtUids());
            obj.put("cont", locationMessage.toJson(true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.jsonContent = obj.toString();
        setContentType(0);
        setTimestamp(locationMessage.getLocalId());
    }

    /**
     * Reuses the envelope fields: contentType becomes 1, the owner id is appended as the single
     * id, and the source id is stored in timestamp. getReplyMessage reads both back and takes the
     * content id from news_id.
     */
    public void setReply(GroupChatMessage reply) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", reply.getUid());
            obj.put("news_id", reply.getContentId());
            obj.put("type", reply.getMsgType());
            obj.put("cont", reply.toContentJson(true));
            obj.put("reply_uid", reply.getReplyUid());
            obj.put("img_size", reply.getImgSize());
            obj.put("at_uids", reply.getAtUids());
            obj.put("nick", reply.getNick());
            obj.put("avatar", reply.getAvatar());
            obj.put("reply_nick", reply.getReplyNick());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.jsonContent = obj.toString();
        setContentType(1);
        setSingleId(reply.getOwnerId());
        setTimestamp(reply.getSourceId());
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ContentPart getMessage() {
        return message;
    }

    public void setMessage(ContentPart message) {
        this.message = message;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    // cache
    public NewsItem getLocationMessage() {
        // Parsed once and cached, so later setJsonContent calls do not refresh it. On a
        // JSONException it stays null, and the next call tries again. It decodes jsonContent
        // whatever contentType holds.
        if (locationMessage == null && !TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject obj = new JSONObject(jsonContent);
                locationMessage = new NewsItem(obj, 1);
                locationMessage.setLocalId(getTimestamp());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return locationMessage;
    }

    // cache
    public GroupChatMessage getReplyMessage() {
        // Caches the same way as getLocationMessage. ids.get(0) throws IndexOutOfBoundsException
        // when no id was set, and when there are several ids only the first becomes the owner.
        if (replyMessage == null && !TextUtils.isEmpty(jsonContent)) {
            try {
                JSONObject obj = new JSONObject(jsonContent);
                replyMessage = new GroupChatMessage(obj);
                replyMessage.setSourceId(getTimestamp());
                replyMessage.setOwnerId(ids.get(0));
                replyMessage.setContentId(obj.optLong("news_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return replyMessage;
    }
}

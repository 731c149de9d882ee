/*
 * Text content part holding one string under the JSON key cont, plus mode and highlighted flags
 * that exist only on the object and are never serialized.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字消息
 *
 */
public class TextMessage extends ContentPart {
    private String content;
    private int mode = 0;
    private boolean highlighted = false;

    public TextMessage() {
        setType(1);
    }

    /**
     * Takes the type from the data instead of the default 1, so a missing type key yields 0.
     */
    public TextMessage(JSONObject obj) {
        setType(obj.optInt("type"));
        setContent(JsonUtils.optNullableString(obj, "cont"));
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * createOnly is ignored. A null content leaves out the cont key, because org.json's put drops
     * null values.
     */
    @Override
    public JSONObject toJson(boolean createOnly) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", getType());
            obj.put("cont", getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}

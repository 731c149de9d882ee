/*
 * Represents a styled text content part with text, font and background settings, read from and
 * written to a JSON object with snake_case keys. toJson writes the same keys the JSON constructor
 * reads. When the payload is for sending, it adds local_path, falling back to the background image
 * URL. getImagePath applies the same preference at read time. New instances default to type 3;
 * JSON-built ones take the type from the payload.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class TextElement extends ContentPart {

    private String text;
    private String fontSize;
    private String fontColor;
    private String backColor;
    private String backImgUrl;
    private int align;
    private int valign;

    /**
     * Filled from local_path, or by toJson when sending. When set, it takes priority over
     * backImgUrl in getImagePath.
     */
    private String localPath;

    public TextElement() {
        super();
        setType(3);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getBackImgUrl() {
        return backImgUrl;
    }

    public void setBackImgUrl(String backImgUrl) {
        this.backImgUrl = backImgUrl;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getValign() {
        return valign;
    }

    public void setValign(int valign) {
        this.valign = valign;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Returns localPath when it is non-empty, otherwise backImgUrl; for example, a null localPath
     * with a set backImgUrl gives the URL.
     */
    public String getImagePath() {
        if (!TextUtils.isEmpty(this.localPath)) {
            return localPath;
        }
        return backImgUrl;
    }

    @Override
    public JSONObject toJson(boolean isSend) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            json.put("text", getText());
            json.put("font_size", getFontSize());
            json.put("font_color", getFontColor());
            json.put("back_color", getBackColor());
            json.put("back_imgurl", getBackImgUrl());
            json.put("align", getAlign());
            json.put("valign", getValign());

            if (isSend) {
                if (TextUtils.isEmpty(getLocalPath())) {
                    setLocalPath(getBackImgUrl());
                }
                json.put("local_path", getLocalPath());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public TextElement(JSONObject json) {
        super();
        setType(json.optInt("type"));
        setText(JsonUtils.optNullableString(json, "text"));
        setFontSize(JsonUtils.optNullableString(json, "font_size"));
        setFontColor(JsonUtils.optNullableString(json, "font_color"));
        setBackColor(JsonUtils.optNullableString(json, "back_color"));
        setBackImgUrl(JsonUtils.optNullableString(json, "back_imgurl"));
        setAlign(json.optInt("align"));
        setValign(json.optInt("valign"));

        setLocalPath(JsonUtils.optNullableString(json, "local_path"));
    }
}

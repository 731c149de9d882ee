/*
 * Represents an image content part that reads itself from a JSON object with snake_case keys and
 * writes itself back through toJson. toJson adds local_path only when the result is for sending.
 * New instances default to type 5, while JSON-built ones take the type from the payload.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class ImageElement extends ContentPart {

    private String url;
    private String imgUrl;
    private long time;
    private String size;

    private String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImageSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public JSONObject toJson(boolean isSend) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            json.put("url", getUrl());
            json.put("img_url", getImgUrl());
            json.put("time", getTime());
            json.put("size", getImageSize());

            if (isSend) {
                if (TextUtils.isEmpty(getLocalPath())) {
                    setLocalPath(getUrl());
                }
                json.put("local_path", getLocalPath());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public ImageElement() {
        super();
        setType(5);
    }

    public ImageElement(JSONObject json) {
        super();
        setType(json.optInt("type"));
        setUrl(JsonUtils.optNullableString(json, "url"));
        setImgUrl(JsonUtils.optNullableString(json, "img_url"));
        setTime(json.optLong("time"));
        // optString gives an empty string, not null, for an absent key, as it does for local_path
        // below.
        setSize(json.optString("size"));

        setLocalPath(json.optString("local_path"));
    }
}

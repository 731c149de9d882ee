/*
 * Serializable news entry of a group that holds the group id, news id, url and type. These are
 * parsed from JSON keys of the same names through the socket package's JsonUtils, and missing
 * numbers read as 0.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

import org.json.JSONObject;

import com.obdarex.core.socket.json.JsonUtils;

public class GroupNewsItem implements Serializable {
    private long gid;
    private long newsId;
    private String url;
    private int type;

    public GroupNewsItem() {

    }

    public GroupNewsItem(JSONObject json) {
        gid = json.optLong("gid");
        newsId = json.optLong("newsId");
        url = JsonUtils.optNullableString(json, "url");
        type = json.optInt("type");
    }

    public long getGid() {
        return gid;
    }

    public long getNewsId() {
        return newsId;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}

package com.obdarex.core.resource.data.entity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

/**
 * One downloadable file of a resource (its small, big or zip form): id, name and URL. Stored as
 * the JSON of its properties; two items with the same id are the same item.
 */
public class JyResourceItem {

    private long id;
    private String name;
    private String url;

    public static JyResourceItem parseResourceItem(JSONObject json) {
        JyResourceItem item = new JyResourceItem();
        item.id = json.optLong("id");
        item.name = JsonUtils.optNullableString(json, "name");
        item.url = JsonUtils.optNullableString(json, "url");
        return item;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JyResourceItem && ((JyResourceItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}

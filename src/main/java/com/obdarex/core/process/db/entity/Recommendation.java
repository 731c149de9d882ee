/*
 * Parses a recommendation block from JSON and creates a RecommendGroup for each element of its
 * groups array; as a RecommendItem it can sit in the world page list.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A block of the world page's recommendations: its title, pictures, count and groups.
 */
public class Recommendation implements RecommendItem {
    private long id;
    private int type;
    private String title;
    private String coverUrl;
    private String iconUrl;
    private int count;
    private List<RecommendGroup> groupList;

    public Recommendation(JSONObject json) {
        id = json.optLong("id");
        type = json.optInt("type");
        title = JsonUtils.optNullableString(json, "title");
        coverUrl = JsonUtils.optNullableString(json, "cover_url");
        iconUrl = JsonUtils.optNullableString(json, "icon_url");
        // count is read as given, not derived from the groups array, so the two can differ.
        count = json.optInt("count");
        // The list always exists and is empty when groups is absent, so getGroupList never returns
        // null.
        groupList = new ArrayList<>();
        JSONArray groupListArray = json.optJSONArray("groups");
        // The null check in the loop condition skips the loop when groups is missing or not an
        // array.
        for (int i = 0; groupListArray != null && i < groupListArray.length(); i++) {
            // optJSONObject yields null for a non-object element, and the RecommendGroup
            // constructor then throws NullPointerException on its first read.
            groupList.add(new RecommendGroup(groupListArray.optJSONObject(i)));
        }
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCount() {
        return count;
    }

    public List<RecommendGroup> getGroupList() {
        return groupList;
    }
}

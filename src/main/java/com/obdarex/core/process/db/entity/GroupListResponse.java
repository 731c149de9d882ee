/*
 * Parses one page of groups from JSON: the offset, plus one GroupInfo for each entry of the
 * "groups" array.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListResponse extends ContentPart {
    private ArrayList<GroupInfo> groups;
    private int offset;

    public GroupListResponse() {

    }

    public GroupListResponse(JSONObject json) {
        offset = json.optInt("offset");
        JSONArray groupArray = json.optJSONArray("groups");
        // A missing or empty array leaves groups null rather than an empty list, so callers of
        // getGroups must check for null.
        if (groupArray != null && groupArray.length() > 0){
            try {
                groups = new ArrayList<GroupInfo>();
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject jsonObject = groupArray.getJSONObject(i);
                    GroupInfo info = new GroupInfo(jsonObject);
                    groups.add(info);
                }
            } catch (JSONException e) {
                // getJSONObject throws on an entry that is not an object. The error is only
                // printed, and groups keeps the entries added before that entry.
                e.printStackTrace();
            }
        }
    }

    public int getOffset() {
        return offset;
    }

    public ArrayList<GroupInfo> getGroups() {
        return groups;
    }
}

/*
 * Parses a card message from a JSON string into brief, title, url, times, status, template id and
 * a list of CardMsgContent entries, one per object of the "cardMsgContentResults" array. All
 * parsing happens once in the constructor. After that the class only hands the parsed values out
 * through getters, so callers build it from the raw string and then read it.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class CardMessage {
    private String brief;
    private String title;
    private String url;
    private long updateTime;
    private int status;
    private long createTime;
    private int templateId;
    private List<CardMsgContent> contents;

    public CardMessage(String jsonString) {
        // A null or empty string skips parsing entirely, so every getter returns null or 0 and
        // getContents returns null.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);
                brief = JsonUtils.optNullableString(json, "brief");
                title = JsonUtils.optNullableString(json, "title");
                url = JsonUtils.optNullableString(json, "url");
                updateTime = json.optLong("updateTime");
                status = json.optInt("status");
                createTime = json.optLong("createTime");
                templateId = json.optInt("templateId");

                // The contents value is read as a string and then parsed again as a JSON array.
                // When it is missing, empty or a zero-length array, contents stays null rather
                // than becoming an empty list.
                String contentsJson = JsonUtils.optNullableString(json, "cardMsgContentResults");
                if (!TextUtils.isEmpty(contentsJson)) {
                    JSONArray contentsJsonArray = new JSONArray(contentsJson);
                    if (contentsJsonArray != null && contentsJsonArray.length() > 0) {
                        contents = new ArrayList<CardMsgContent>();
                        for (int i = 0; i < contentsJsonArray.length(); i++) {
                            JSONObject contentJson = contentsJsonArray.optJSONObject(i);
                            CardMsgContent content = new CardMsgContent(contentJson);
                            contents.add(content);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error is only printed. Fields assigned before the failing step keep
                // their values, and the rest stay at their defaults.
                e.printStackTrace();
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<CardMsgContent> getContents() {
        return contents;
    }

    public String getBrief() {
        return brief;
    }
}

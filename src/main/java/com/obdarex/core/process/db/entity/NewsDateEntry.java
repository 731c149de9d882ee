/*
 * Parses a news schedule from JSON with snake_case keys into news, group and user ids, a title, a
 * start time, an author nick and a list of dates. After a parse without errors, the list holds at
 * least one value. That value set is either the dates given in "date_list" or, when that array is
 * missing or empty, the start time alone.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class NewsDateEntry {
    private long newsId;
    private long gid;
    private long uid;
    private String title;
    private long startTime;
    private long lastDate;
    private String nick;
    /**
     * Created together with the object and never reassigned, so getDates never returns null, even
     * after the no-argument constructor.
     */
    private ArrayList<Long> dates = new ArrayList<Long>();

    public NewsDateEntry() {

    }

    public NewsDateEntry(JSONObject json) {
        try {
            newsId = json.optLong("news_id");
            gid = json.optLong("gid");
            uid = json.optLong("uid");
            title = JsonUtils.optNullableString(json, "title");
            startTime = json.optLong("start_time");
            nick = JsonUtils.optNullableString(json, "nick");

            // For [10, 20, 30], dates becomes [10, 20, 30] and lastDate becomes 30. When the array
            // is missing, dates is [startTime] and lastDate stays 0.
            JSONArray array = json.optJSONArray("date_list");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    long date = array.getLong(i);
                    dates.add(date);
                    if (i == array.length() - 1) {
                        lastDate = array.getLong(i);
                    }
                }
            } else {
                dates.add(startTime);
            }
        } catch (JSONException e) {
            // getLong throws on a non-numeric entry. The error is only printed, dates keeps the
            // values read before it, and lastDate stays 0.
            e.printStackTrace();
        }
    }

    public long getNewsId() {
        return newsId;
    }

    public long getGid() {
        return gid;
    }

    public long getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public ArrayList<Long> getDates() {
        return dates;
    }

    public long getLastDate() {
        return lastDate;
    }
}

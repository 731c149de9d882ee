/*
 * Represents a poll content part: a title, a list of options, integer flags and timestamps, read
 * from and written to snake_case JSON. The JSON constructor fills the poll and builds one
 * VoteOption per element of options. toJson writes back the settings and option titles but leaves
 * out id, user_nums, create_time and the userIds set. New instances default to type 7.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class Vote extends ContentPart {

    private long id;
    private String title;
    private int allowAdd;
    private int anon;
    private int mutiSelect;
    private long userNums;
    private long createTime;
    private long deadline;
    /**
     * Starts as an empty list, so getOptions returns non-null unless setOptions passes null.
     */
    private List<VoteOption> options = new ArrayList<>();

    /**
     * Neither read from nor written to JSON; null until setUserIds is called.
     */
    private Set<Long> userIds;

    public Vote(){
        super();
        setType(7);
    }

    /**
     * Scalar fields are set before options are read, so they survive a JSONException. getJSONArray
     * throws when options is absent or not an array; the exception is caught and printed, and
     * options keeps its initial empty list. If an element is not an object, the loop stops there,
     * and options keeps the entries already added.
     */
    public Vote(JSONObject json){
        try {
            setType(json.optInt("type"));
            setId(json.optLong("id"));
            setTitle(JsonUtils.optNullableString(json, "title"));
            setAllowAdd(json.optInt("allow_add"));
            setAnon(json.optInt("anon"));
            setMutiSelect(json.optInt("muti_select"));
            setDeadline(json.optLong("deadline"));
            setUserNums(json.optLong("user_nums"));
            setCreateTime(json.optLong("create_time"));

            JSONArray array = json.getJSONArray("options");
            if (array != null && array.length() > 0) {
                // A fresh list replaces the initial one before any element is added.
                options = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    VoteOption option = new VoteOption(array.getJSONObject(i));
                    options.add(option);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAllowAdd() {
        return allowAdd;
    }

    public void setAllowAdd(int allowAdd) {
        this.allowAdd = allowAdd;
    }

    public int getAnon() {
        return anon;
    }

    public void setAnon(int anon) {
        this.anon = anon;
    }

    public int getMutiSelect() {
        return mutiSelect;
    }

    public void setMutiSelect(int mutiSelect) {
        this.mutiSelect = mutiSelect;
    }

    public long getUserNums() {
        return userNums;
    }

    public void setUserNums(long userNums) {
        this.userNums = userNums;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public void setOptions(List<VoteOption> options) {
        this.options = options;
    }

    public Set<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(Set<Long> userIds) {
        this.userIds = userIds;
    }

    @Override
    public JSONObject toJson(boolean isSend) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", getType());
            json.put("title", getTitle());
            json.put("allow_add", getAllowAdd());
            json.put("anon", getAnon());
            json.put("muti_select", getMutiSelect());
            json.put("deadline", getDeadline());

            if (options != null && !options.isEmpty()) {
                JSONArray array = new JSONArray();
                for (VoteOption option : options) {
                    array.put(option.toJson());
                }
                json.put("options", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

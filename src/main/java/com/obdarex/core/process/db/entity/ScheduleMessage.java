/*
 * Content part holding event details (title, description, start and end time, confirmation,
 * all-day flag, place, alert, repeat, deadline, deletion) that converts to and from a JSON object
 * using the same keys in both directions. The no-arg constructor tags it with type 6, while the
 * JSON constructor takes the type from the data. Only some fields are exchanged: eventId is read
 * but never written, and priority, snoozeCount, colorIndex and remindTime take part in neither
 * direction.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleMessage extends ContentPart {
    private long eventId;
    private String title;
    private String description;
    private long startTime;
    private long endTime;
    private boolean confirmed;
    private int alter;
    private int repeat;
    private boolean allDay;

    private String address;
    private double longitude;
    private double latitude;
    private long deadline;

    private int priority;
    private int snoozeCount;// # of snoozes
    private int colorIndex;
    private long remindTime;

    private boolean deleted;

    public ScheduleMessage() {
        setType(6);
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartTime2() {
        return startTime;
    }

    public void setStartTime2(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime2() {
        return endTime;
    }

    public void setEndTime2(long endTime) {
        this.endTime = endTime;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public int getAlter() {
        return alter;
    }

    public void setAlter(int alert) {
        this.alter = alert;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSnoozeCount() {
        return snoozeCount;
    }

    public void setSnoozeCount(int snoozeCount) {
        this.snoozeCount = snoozeCount;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int color) {
        this.colorIndex = color;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * createOnly is ignored. org.json's put drops a key whose value is null, so a null title,
     * description or address is left out rather than written as null.
     */
    @Override
    public JSONObject toJson(boolean createOnly) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", getType());
            obj.put("title", getTitle());
            obj.put("describle", getDescription());
            obj.put("start_time", getStartTime2());
            // An end time of 0 or less counts as unset and is left out. The constructor reads a
            // missing end_time as 0, so an unset value survives a round trip; deadline is handled
            // the same way.
            if (getEndTime2() > 0) {
                obj.put("end_time", getEndTime2());
            }
            // Written as 1 or 0 so that the constructor's == 1 test restores the same boolean.
            obj.put("is_confirm", isConfirmed() ? 1 : 0);
            obj.put("is_day", isAllDay() ? 1 : 0);
            obj.put("address", getAddress());
            // org.json rejects NaN, so the constructor reads missing coordinates as 0; on such an
            // error the exception is caught and the keys not yet added are left out of the result.
            obj.put("longitude", getLongitude());
            obj.put("latitude", getLatitude());
            obj.put("alter", getAlter());
            obj.put("repeat", getRepeat());
            if (getDeadline() > 0) obj.put("deadline", getDeadline());
            obj.put("is_del", isDeleted() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Does not call the no-arg constructor, so a missing type key gives type 0, not 6. Missing
     * numeric keys become 0, and each boolean is true only for the value 1, so is_confirm 2 reads
     * as false.
     */
    public ScheduleMessage(JSONObject obj) {
        setType(obj.optInt("type"));
        setEventId(obj.optLong("id"));
        setTitle(JsonUtils.optNullableString(obj, "title"));
        setDescription(JsonUtils.optNullableString(obj, "describle"));
        setStartTime2(obj.optLong("start_time"));
        setEndTime2(obj.optLong("end_time"));
        setConfirmed(obj.optInt("is_confirm") == 1);
        setAllDay(obj.optInt("is_day") == 1);
        setAddress(JsonUtils.optNullableString(obj, "address"));
        setAlter(obj.optInt("alter"));
        setRepeat(obj.optInt("repeat"));
        setLongitude(obj.optDouble("longitude", 0));
        setLatitude(obj.optDouble("latitude", 0));
        setDeadline(obj.optLong("deadline"));
        setDeleted(obj.optInt("is_del") == 1);
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }
}

/*
 * Parses a notification response. When the data carries an object under "msg", it becomes a
 * Notification holding content type, notify type, creation date, a data string, sender and group
 * id. Without that object the notification stays null, so callers of getNotification must check
 * for null.
 */
package com.obdarex.core.socket.message;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class NotificationResponse extends ResponsePacket {
    private Notification notification;

    public Notification getNotification() {
        return notification;
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONObject body = data.optJSONObject("msg");
        if (body != null) {
            notification = new Notification(body);
        }
    }

    public static class Notification {
        private int contentType;
        private int notifyType;

        private long date;
        private String data;
        private long fromUser;
        private long groupId;

        /**
         * Numeric keys fall back to 0 when absent; for example, a notification with no "gid"
         * reports group 0.
         */
        public Notification(JSONObject json) {
            contentType = json.optInt("ctype");
            notifyType = json.optInt("ntype");
            date = json.optLong("cdate");
            data = JsonUtils.optNullableString(json, "data");
            fromUser = json.optLong("from");
            groupId = json.optLong("gid");
        }

        public int getContentType() {
            return contentType;
        }

        public String getData() {
            return data;
        }

        public long getFromUser() {
            return fromUser;
        }

        public long getGroupId() {
            return groupId;
        }
    }
}

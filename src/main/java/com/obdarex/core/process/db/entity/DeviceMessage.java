package com.obdarex.core.process.db.entity;

/**
 * The unread messages of a device's chat, as its page shows them in the badge.
 */
public class DeviceMessage {
    private final long userId;
    private final long unreadCount;

    public DeviceMessage(long userId, long unreadCount) {
        this.userId = userId;
        this.unreadCount = unreadCount;
    }

    public long getUserId() {
        return userId;
    }

    public long getUnreadCount() {
        return unreadCount;
    }
}

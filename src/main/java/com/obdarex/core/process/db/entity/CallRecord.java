package com.obdarex.core.process.db.entity;

/**
 * A record of a person taking part in a call (or a profile being created): name, avatar, type,
 * flag and time, and the peer's member entry.
 */
public class CallRecord {
    private String name;
    private int type;
    private String avatar;
    private String flag;
    private String timestamp;
    private Contact peerInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Contact getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(Contact peerInfo) {
        this.peerInfo = peerInfo;
    }
}

/*
 * Holds one video chat message: its times, file name, local and remote paths, cover and thumbnail
 * urls, size, location, duration, status, hash and an attached JyChatVideo. Identity rests on the
 * id alone, because equals and hashCode both use only id. As a result, messages with the same id
 * collapse into one in sets and maps even when their other fields differ. getPlayableUrl chooses
 * between the hash and the cover url, and four static comparators sort lists by sortTime in either
 * direction.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.Comparator;

import com.obdarex.sdk.util.FileUtils;

public class ChatVideoMessage extends EmptyEntity {

    /**
     * This is the only field used by equals and hashCode. Changing it after the message has been
     * put into a hash-based collection leaves the message in the wrong bucket.
     */
    private long id;
    private int type;
    private long createTime;
    private long updateTime;
    private long sendTime;
    private long sortTime;
    private int flag;
    private String fileName;
    private String localPath;
    private String remotePath;
    private String coverUrl;
    private String thumbUrl;
    private long size;

    private double latitude;
    private double longitude;

    private long duration;
    private int status;
    private String hash;
    private JyChatVideo video;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals a plain
        // ChatVideoMessage, even when both have the same id.
        if (getClass() != other.getClass()) {
            return false;
        }

        ChatVideoMessage message = (ChatVideoMessage) other;
        if (getId() != message.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its high and low halves, which keeps it
        // consistent with equals. For id 0x100000002 this gives 2 ^ 1 = 3.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getPlayableUrl() {
        // The hash is returned only when it is non-empty and FileUtils.isFile accepts it.
        // Otherwise the cover url is returned, and that value may itself be null.
        if (!TextUtils.isEmpty(getHash()) && FileUtils.isFile(getHash())) {
            return getHash();
        }
        return getCoverUrl();
    }

    /**
     * The Id-named comparators also order by sortTime. So ascIdComparator and ascTimeComparator
     * give the same order, and so do the two descending comparators.
     */
    public static Comparator<ChatVideoMessage> ascIdComparator = new ChatVideoAscComparator();
    public static Comparator<ChatVideoMessage> descIdComparator = new ChatVideoDescComparator();
    public static Comparator<ChatVideoMessage> ascTimeComparator = new ChatVideoTimeAscComparator();
    public static Comparator<ChatVideoMessage> descTimeComparator = new ChatVideoTimeDescComparator();

    public JyChatVideo getVideo() {
        return video;
    }

    public void setVideo(JyChatVideo video) {
        this.video = video;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

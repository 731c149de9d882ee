/*
 * A plain mutable holder for one listed resource: ids, names, type and status numbers, three file
 * forms (small and big with id, URL and local file name; zip with only an id) and time stamps.
 * Every field is set one by one and nothing is validated, so unset values stay null or 0. Only
 * setData does work: it stores the raw JSON and derives songId and singer from it.
 * ResourceItemComparator sorts items by orderId, ascending.
 */
package com.obdarex.core.resource.data.entity;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;

/**
 * A resource as the screens list it (a mood, a song): its ids, names, files and times.
 */
public class ResourceBaseItem {

    /** Orders items by their order id, lowest first. */
    public static final Comparator<ResourceBaseItem> ResourceItemComparator = new Comparator<ResourceBaseItem>() {
        @Override
        public int compare(ResourceBaseItem a, ResourceBaseItem b) {
            // Negative when a's order id is smaller: order ids 3 and 7 give -4, so a comes first;
            // equal ids give 0 and keep no further order.
            return a.orderId - b.orderId;
        }
    };

    private long id;
    private String name;
    private String description;
    private int resourceType;
    private int subType;
    private int status;
    private long classifyId;
    private long publishTime;
    private long createTime;
    private long updateTime;
    /**
     * The sort key read by ResourceItemComparator.
     */
    private int orderId;
    /**
     * Id of the small file form; smallUrl and smallLocalFileName belong to the same form.
     */
    private long smallResId;
    private String smallUrl;
    private String smallLocalFileName;
    /**
     * Id of the big file form; bigUrl and bigLocalFileName belong to the same form.
     */
    private long bigResId;
    private String bigUrl;
    private String bigLocalFileName;
    /**
     * Only an id is kept for the zip form: no URL or local file name.
     */
    private long zipResId;
    /**
     * The raw JSON text, kept exactly as given even when it can't be parsed.
     */
    private String data;
    /**
     * Derived from data by setData, or set directly by setSongId.
     */
    private String songId;
    private String singer;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(long classifyId) {
        this.classifyId = classifyId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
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

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getSmallResId() {
        return smallResId;
    }

    public void setSmallResId(long smallResId) {
        this.smallResId = smallResId;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getSmallLocalFileName() {
        return smallLocalFileName;
    }

    public void setSmallLocalFileName(String smallLocalFileName) {
        this.smallLocalFileName = smallLocalFileName;
    }

    public long getBigResId() {
        return bigResId;
    }

    public void setBigResId(long bigResId) {
        this.bigResId = bigResId;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getBigLocalFileName() {
        return bigLocalFileName;
    }

    public void setBigLocalFileName(String bigLocalFileName) {
        this.bigLocalFileName = bigLocalFileName;
    }

    public long getZipResId() {
        return zipResId;
    }

    public void setZipResId(long zipResId) {
        this.zipResId = zipResId;
    }

    public String getData() {
        return data;
    }

    /** A song's data (a JSON object) also names its song id and singer. */
    public void setData(String data) {
        // The raw text is stored first, so getData returns it whether or not parsing succeeds.
        this.data = data;
        // A successful parse overwrites both songId and singer; a null or non-object string is
        // caught and leaves their earlier values untouched.
        try {
            JSONObject song = new JSONObject(data);
            songId = JsonUtils.optNullableString(song, "songId");
            singer = JsonUtils.optNullableString(song, "singer");
        } catch (JSONException | NullPointerException e) {
            // no data, or not a song's
        }
    }

    public String getSongId() {
        return songId;
    }

    /**
     * A direct set can make songId disagree with data; the next setData that parses overwrites it.
     */
    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }
}

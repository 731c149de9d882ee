/*
 * Holds one album summary built from a snake_case JSON object. Its comma-separated photo_preview
 * string becomes a list of preview entries.
 */
package com.obdarex.core.process.db.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class GroupAlbum {

    private long uid;
    private long albumId;
    private String title;
    /**
     * Initialised here so it is never null, even when the JSON carries no previews.
     */
    private List<String> photoPreviews = new ArrayList<>();
    private int total;
    private int status;
    private long createTime;

    public GroupAlbum() {}

    public GroupAlbum(JSONObject json) {
        this.uid = json.optLong("uid");
        this.albumId = json.optLong("album_id");
        this.title = JsonUtils.optNullableString(json, "title");
        this.total = json.optInt("total");
        this.status = json.optInt("status");

        // Split on commas in order; for example, "a.jpg,b.jpg" becomes two entries. String.split
        // drops trailing empty pieces, and a null result leaves the list empty.
        String previews= JsonUtils.optNullableString(json, "photo_preview");
        String[] urls = previews == null ? new String[0] : previews.split(",");
        if(urls.length>0) {
            for(int i=0; i<urls.length; i++) {
                this.photoPreviews.add(urls[i]);
            }
        }
        this.createTime = json.optLong("create_time");
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the live list, so changes made by the caller change this album.
     */
    public List<String> getPhotoPreviews() {
        return photoPreviews;
    }

}

/*
 * Models a group album carried as a content part and converts it to and from JSON. toJson writes
 * "type", "imgs" and "album_id". The JSONObject constructor reads those keys back into parallel
 * photo and photo-id lists, and takes the album uid, name and photo count from a nested
 * "show_text" object. toGroupAlbumPhotos turns parsed photos into JyGroupAlbumPhoto rows for one
 * album.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群相册
 */
public class GroupAlbumPart extends ContentPart {
	/**
	 * 群相册Id
	 */
	private long id;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 所属群id
	 */
	private long ownerId;
	/**
	 * 封面Id
	 */
	private long coverId;
	/**
	 * 排序时间
	 */
	private long sortTime;

	private List<GroupPhoto> photos;
	private List<Long> photoIds;
	private long albumId;
	private long albumUid;
	private String albumName;
	private int photoNums;

	/**
	 * The no-arg constructor fixes the part type at 2, while the JSON constructor takes whatever
	 * "type" holds, or 0 if it is absent.
	 */
	public GroupAlbumPart() {
		setType(2);
	}

	public List<GroupPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(List<GroupPhoto> photos) {
		this.photos = photos;
	}

	public long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	public long getAlbumUid() {
		return albumUid;
	}

	public String getAlbumName() {
		return albumName;
	}

	public int getPhotoNums() {
		return photoNums;
	}

	public List<Long> getPhotoIds() {
		return photoIds;
	}

	/**
	 * The inherited accessors here store album data: end time holds id, text holds name, create
	 * time holds ownerId, update time holds coverId, and setFlags writes sortTime.
	 */
	@Override
	public long getEndTime() {
		return this.id;
	}

	@Override
	public void setEndTime(long id) {
		this.id = id;
	}

	@Override
	public String getText() {
		return this.name;
	}

	@Override
	public void setText(String name) {
		this.name = name;
	}

	@Override
	public long getCreateTime() {
		return this.ownerId;
	}

	@Override
	public void setCreateTime(long ownerId) {
		this.ownerId = ownerId;
	}

	@Override
	public long getUpdateTime() {
		return this.coverId;
	}

	@Override
	public void setUpdateTime(long coverId) {
		this.coverId = coverId;
	}

	@Override
	public void setFlags(long flags) {
		this.sortTime = flags;
	}
	
	@Override
	public JSONObject toJson(boolean local) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", getType());
			// When photos is null or empty, the "imgs" key is left out entirely; photos with an
			// empty URL are skipped, so the array can be shorter than the list.
			if(photos != null && !photos.isEmpty()) {
				JSONArray imgArray = new JSONArray();
				for (GroupPhoto image : photos) {
					if (!TextUtils.isEmpty(image.getImgUrl())) {
						imgArray.put(image.toJson(local));
					}
				}
				jsonObject.put("imgs", imgArray);
			}
			jsonObject.put("album_id", albumId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public GroupAlbumPart(JSONObject jsonObject) {
		try {
			int t = jsonObject.optInt("type");
			setType(t);
			
			JSONArray imgArray = jsonObject.optJSONArray("imgs");
			// photos and photoIds stay null when "imgs" is absent or empty, and both are filled in
			// the same order, so index i refers to the same photo in each.
			if (imgArray != null && imgArray.length() > 0) {
				photos = new ArrayList<GroupPhoto>();
				photoIds = new ArrayList<Long>();
				for (int i = 0; i < imgArray.length(); i++) {
					GroupPhoto photo = new GroupPhoto(imgArray.getJSONObject(i));
					photos.add(photo);
					photoIds.add(photo.getImgId());
				}
			}

			this.albumId = jsonObject.optLong("album_id");
			JSONObject showText = jsonObject.optJSONObject("show_text");
			if (showText != null) {
				this.albumUid = showText.optLong("album_uid");
				albumName = JsonUtils.optNullableString(showText, "album_name");
				photoNums = showText.optInt("photo_nums");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * photos must be non-null, and every row gets the same albumId.
	 */
	public static List<JyGroupAlbumPhoto> toGroupAlbumPhotos(List<GroupPhoto> photos, long albumId) {
		List<JyGroupAlbumPhoto> groupAlbumPhotos = new ArrayList<JyGroupAlbumPhoto>();
		for (GroupPhoto photo : photos) {
			JyGroupAlbumPhoto groupAlbumPhoto = new JyGroupAlbumPhoto();
			groupAlbumPhoto.setPhotoId(photo.getImgId());
			groupAlbumPhoto.setPhotoUrl(photo.getImgUrl());
			groupAlbumPhoto.setSize(photo.getImgSize());
			groupAlbumPhoto.setAlbumId(albumId);
			groupAlbumPhotos.add(groupAlbumPhoto);
		}
		return groupAlbumPhotos;
	}
}

/*
 * Represents one photo in a group album and round-trips it through JSON with the img_id,
 * img_tagnums, img_url, img_size and local_path keys. GroupAlbumPart builds these from its "imgs"
 * array and calls toJson when serializing; thumbUrl and sortOrder are never read from or written
 * to JSON.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPhoto extends ContentPart {
	/**
	 * 图片id
	 */
	private long imgId;
	/**
	 * 相片标签
	 */
	private String tagNums;
	/**
	 * 图片地址
	 */
	private String imgUrl;
	/**
	 * 图片尺寸
	 */
	private String imgSize;
	/**
	 * 缩略图
	 */
	private String thumbUrl;
	/**
	 * 本地路径
	 */
	private String localPath;
	/**
	 * 排序顺序
	 */
	private int sortOrder;

	public GroupPhoto() {

	}

	public long getImgId() {
		return imgId;
	}

	public void setImgId(long imgId) {
		this.imgId = imgId;
	}

	public String getTagNums() {
		return tagNums;
	}

	public void setTagNums(String tagNums) {
		this.tagNums = tagNums;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String url) {
		this.imgUrl = url;
	}

	public String getImgSize() {
		return imgSize;
	}

	public void setImgSize(String imgSize) {
		this.imgSize = imgSize;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * 本地路径优先，否则返回图片地址
	 */
	public String getDisplayUrl() {
		return TextUtils.isEmpty(localPath) ? imgUrl : localPath;
	}
	
	@Override
	public JSONObject toJson(boolean local) {
		JSONObject jsonObject = new JSONObject();
		try {
			// img_id is written only when positive, so a photo parsed without one (0) stays
			// without it.
			if (this.getImgId() > 0) {
				jsonObject.put("img_id", this.getImgId());
			}
			jsonObject.put("img_tagnums", this.getTagNums());
			jsonObject.put("img_url", this.getImgUrl());
			jsonObject.put("img_size", this.getImgSize());
			// With local set, an empty localPath is first replaced by imgUrl on this object
			// itself, so later getLocalPath calls return the URL. For example, an empty localPath
			// and an imgUrl of "u" write local_path "u".
			if(local) {
				if(TextUtils.isEmpty(this.getLocalPath())) {
					this.setLocalPath(this.getImgUrl());
				}
				jsonObject.put("local_path", this.getLocalPath());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Reads local_path too, so a photo written with local true keeps its path after a round trip;
	 * missing numeric keys become 0.
	 */
	public GroupPhoto(JSONObject jsonObject) {
		this.setImgId(jsonObject.optLong("img_id"));
		this.setTagNums(JsonUtils.optNullableString(jsonObject, "img_tagnums"));
		this.setImgUrl(JsonUtils.optNullableString(jsonObject, "img_url"));
		this.setImgSize(JsonUtils.optNullableString(jsonObject, "img_size"));
		this.setLocalPath(JsonUtils.optNullableString(jsonObject, "local_path"));
	}
}

/*
 * Represents one group chat message parsed from server JSON, where "cont" is itself a JSON string
 * whose keys depend on msgType. The constructor copies the flat fields, then parseContent unpacks
 * "cont" into content, imgSize, localPath, soundLen or imgId. toContentJson packs those fields
 * back and caches the string in jsonContent. Equality goes by server id, or by contentId plus
 * sourceId, and timeComparator orders messages newest first.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import com.obdarex.sdk.util.JsonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊消息
 * @ClassName: GroupChatMessage
 */
public class GroupChatMessage extends ContentPart {
	/**
	 * 按照时间降序排列
	 */
	public static Comparator<GroupChatMessage> timeComparator = new ChatMessageTimeComparator();
	private long id;
	private int msgType;
	private long uid;
	private long userEnterGroupTime;
	private long replyUid;
	private String replyNick;
	private String atUids;
	private String imgSize;
	private String content;
	/**
	 * Raw cont string, filled by the JSON constructor and overwritten by each toContentJson call.
	 */
	private String jsonContent;
	/**
	 * Package-private so ChatMessageTimeComparator can read it without a getter.
	 */
	long time;
	private String nick;
	private String avatar;
	private String localPath;
	private long sourceId;
	private long imgId;
	private String imgUrl;
	private int soundLen;
	
	/**
	 * The JSON "type" key fills msgType, which must be set before parseContent runs because the
	 * switch there reads it; absent numeric keys become 0.
	 */
	public GroupChatMessage(JSONObject jo) {
		this.setId(jo.optLong("id"));
		this.setMsgType(jo.optInt("type"));
		this.setUid(jo.optLong("uid"));
		this.setUserEnterGroupTime(jo.optLong("user_enter_group_time"));
		this.setReplyUid(jo.optLong("reply_uid"));
		this.setAtUids(JsonUtils.optNullableString(jo, "at_uids"));
		this.setImgSize(JsonUtils.optNullableString(jo, "img_size"));
		this.setTime(jo.optLong("time"));
		this.jsonContent = JsonUtils.optNullableString(jo, "cont");
		this.setNick(JsonUtils.optNullableString(jo, "nick"));
		this.setAvatar(JsonUtils.optNullableString(jo, "avatar"));
		this.setReplyNick(JsonUtils.optNullableString(jo, "reply_nick"));
		parseContent();
	}
	
	public GroupChatMessage() {
		
	}
	
	/**
	 * 是否相等
	 */
	@Override
	public boolean equals(Object o) {
		// A match on a non-zero id wins. Otherwise, including when both ids are 0 or when they
		// differ, an equal contentId plus an equal positive sourceId also counts. Example: ids 5
		// and 6, with contentId 7 and sourceId 3 on both, are equal; with sourceId 0 they are not.
		boolean isEqual = false;
		if (o instanceof GroupChatMessage) {
			GroupChatMessage otherAlert = (GroupChatMessage) o;
			if (otherAlert.getId() == id && id != 0 && otherAlert.getId() != 0) {
				isEqual = true;
			}
			else if(otherAlert.getContentId() == contentId 
					&& otherAlert.getSourceId() == sourceId && sourceId > 0) {
				isEqual = true;
			}
		}
		return isEqual;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getReplyUid() {
		return replyUid;
	}

	public void setReplyUid(long replyUid) {
		this.replyUid = replyUid;
	}

	public String getImgSize() {
		return imgSize;
	}

	public void setImgSize(String imgSize) {
		this.imgSize = imgSize;
	}

	public String getAtUids() {
		return atUids;
	}

	public void setAtUids(String atUids) {
		this.atUids = atUids;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	
	public long getSourceId() {
		return sourceId;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}
	
	public int getSoundLen() {
		return soundLen;
	}

	public void setSoundLen(int soundLen) {
		this.soundLen = soundLen;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getReplyNick() {
		return replyNick;
	}

	public void setReplyNick(String replyNick) {
		this.replyNick = replyNick;
	}
	
	public long getUserEnterGroupTime() {
		return userEnterGroupTime;
	}

	public void setUserEnterGroupTime(long userEnterGroupTime) {
		this.userEnterGroupTime = userEnterGroupTime;
	}

	public long getImgId() {
		return imgId;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * 本地路径优先，否则返回内容
	 */
	public String getDisplayContent() {
		return TextUtils.isEmpty(this.getLocalPath()) ? content : this.getLocalPath();
	}
	
	/**
	 * 按消息类型生成 cont 字段的 JSON 字符串
	 */
	public String toContentJson(boolean local) {
		// Types 1 and 3 write only content. Type 2 adds img_size and type 4 adds sound_len.
		// local_path is added for types 2 and 4 only when local is true. Type 5 writes content and
		// imgId. Any other type yields "{}".
		JSONObject jsonObject = new JSONObject();
		// A JSONException is swallowed, so keys put before it are kept. org.json's put drops a key
		// when its value is null, so a null content or local path is left out. The result replaces
		// jsonContent, so it is the string the object carries afterwards.
		try {
			switch (msgType) {
			case 1:
				jsonObject.put("content", content);
				break;
			case 2:
				jsonObject.put("content", content);
				jsonObject.put("img_size", imgSize);
				if(local) {
					jsonObject.put("local_path", this.getLocalPath());
				}
				break;
			case 3:
				jsonObject.put("content", content);
				break;
			case 4:
				jsonObject.put("content", content);
				jsonObject.put("sound_len", soundLen);
				if(local) {
					jsonObject.put("local_path", this.getLocalPath());
				}
				break;
			case 5:
				jsonObject.put("content", content);
				jsonObject.put("imgId", imgId);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
		}
		
		jsonContent = jsonObject.toString();
		return jsonContent;
	}

	/**
	 * 按消息类型解析 cont 字段
	 */
	private void parseContent() {
		// A null or empty cont leaves every content field at its default, and malformed JSON
		// throws from the JSONObject constructor before any field is set. Only types 2 and 4 read
		// local_path, matching what toContentJson writes when local is true.
		if (!TextUtils.isEmpty(jsonContent)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonContent);
				switch (msgType) {
				case 1:
					content = JsonUtils.optNullableString(jsonObject, "content");
					break;
				case 2:
					content = JsonUtils.optNullableString(jsonObject, "content");
					imgSize = JsonUtils.optNullableString(jsonObject, "img_size");
					this.setLocalPath(JsonUtils.optNullableString(jsonObject, "local_path"));
					break;
				case 3:
					content = JsonUtils.optNullableString(jsonObject, "content");
					break;
				case 4:
					content = JsonUtils.optNullableString(jsonObject, "content");
					soundLen = jsonObject.optInt("sound_len");
					this.setLocalPath(JsonUtils.optNullableString(jsonObject, "local_path"));
					break;
				case 5:
					content = JsonUtils.optNullableString(jsonObject, "content");
					// Type 5 uses the camel-case key "imgId", the same one toContentJson writes.
					imgId = jsonObject.optLong("imgId");
					break;
				default:
					break;
				}
			} catch (JSONException e) {
			}
		}
	}
	
	/**
	 * Wraps a single message as a one-item photo list whose album id is the message's contentId; a
	 * null message gives an empty list.
	 */
	public static List<JyGroupAlbumPhoto> toPhotoList(GroupChatMessage msg) {
		List<JyGroupAlbumPhoto> photoList = new ArrayList<JyGroupAlbumPhoto>();
		if (msg != null) {
			JyGroupAlbumPhoto photo = new JyGroupAlbumPhoto();
			photo.setPhotoId(msg.getImgId());
			photo.setPhotoUrl(msg.getImgUrl());
			photo.setSize(msg.getImgSize());
			photo.setAlbumId(msg.getContentId());
			photoList.add(photo);
		}
		return photoList;
	}
}

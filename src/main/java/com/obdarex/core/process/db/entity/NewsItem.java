/*
 * Models one feed post with its parts, comments and praises, built either empty or from server
 * JSON in one of three shapes chosen by the type argument. Each shape goes through parseNews,
 * which reads the post fields and turns each entry of the nested cont array into a ContentPart
 * subclass. Type 2 takes the post from "res" and reads comments and praises from the outer object;
 * types 1 and 3 read comments from inside the cont string. Parse errors are printed and keep
 * whatever was filled so far. Items are equal by server news id or else local id, and the shared
 * comparator sorts newest insert time first.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem implements Serializable {
	private long newsId;
	private long localId;
	private long groupId;
	private long userId;
	/**
	 * The three lists are created by both constructors, so they are never null. Their getters
	 * return the live lists, so a caller's edits change this item.
	 */
	private List<ContentPart> contents;
	private String text;
	private String avatar;
	private String nick;
	private String address;
	private double longitude;
	private double latitude;
	private long commentNums;
	private long praiseNums;
	private long viewCount;

	private int userScheduleResult;
	/**
	 * Stays null unless the JSON holds a non-empty user_vote_result array, so readers must check
	 * for null. Duplicate option ids collapse into one entry.
	 */
	private Set<Long> userVoteResults;

	private int scheduleAgreeNums;
    private int scheduleRefuseNums;

	private List<GroupChatMessage> comments;
	private List<GroupMember> praises;
	private int isPraise;
	private int isComment;

	private String atUids;
	private long insertTime;
    private int deleted;

    private long shareFromGid;
    private String shareFromGroupName;

    private long shareSourceGid;

    private long shareSourceNewsId;

    private long shareTime;
    private String groupName;
    private int publicDiscuss;

    private int readState;
    private long userEnterGroupTime;
    private int syncState;

	public NewsItem() {
		contents = new ArrayList<ContentPart>();
		comments = new ArrayList<GroupChatMessage>();
		praises = new ArrayList<GroupMember>();
	}

	/**
	 * A type other than 1, 2 or 3 parses nothing and leaves only the three empty lists.
	 */
	public NewsItem(JSONObject jsonObject, int type) {
        contents = new ArrayList<ContentPart>();
        comments = new ArrayList<GroupChatMessage>();
        praises = new ArrayList<GroupMember>();
		// type 2 wraps the news in "res"; types 1 and 3 carry it directly
		if (2 == type) {
			try {
				// groupId and text come from the outer object. parseNews replaces groupId only
				// when res itself has a gid.
				groupId = jsonObject.optLong("gid");
                text = JsonUtils.optNullableString(jsonObject, "text");
				// getJSONObject throws when res is missing. That jumps to the catch and skips
				// comments, praises, group name and public discuss.
				JSONObject resJson = jsonObject.getJSONObject("res");
				parseNews(resJson);
				// comments
				JSONArray comments = jsonObject.optJSONArray("comments");
				parseComments(comments);
				// praises
				JSONArray praises = jsonObject.optJSONArray("praises");
				parsePraises(praises);
				// Set after parseNews, so the outer group_name and public_discuss replace what
				// parseNews read from res. Here public_discuss is a boolean mapped to 1 or 0, for
				// example true gives 1.
				groupName = JsonUtils.optNullableString(jsonObject, "group_name");
				publicDiscuss = jsonObject.optBoolean("public_discuss") ? 1 : 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (1 == type) {
			// parseNews catches its own JSONException, so comments below are still read even if
			// the post fields failed partway.
			parseNews(jsonObject);
			// comments
			try {
                String stringContent = JsonUtils.optNullableString(jsonObject, "cont");

				// The cont string is parsed a second time, here only for its comments array. If it
				// is missing or malformed, the failure is caught as Exception and no comments are
				// added.
				JSONObject contObj = new JSONObject(stringContent);
				JSONArray comments = contObj.optJSONArray("comments");
				parseComments(comments);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (3 == type) {
			// Same steps as type 1.
			parseNews(jsonObject);
			try {
                String stringContent = JsonUtils.optNullableString(jsonObject, "cont");

				JSONObject contObj = new JSONObject(stringContent);
				JSONArray comments = contObj.optJSONArray("comments");
				parseComments(comments);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean equals(Object o) {
		// Equal when both news ids match and are non-zero, or else when both local ids match and
		// are positive. For example, news ids 7 and 7 are equal even with different local ids,
		// while ids 0 and 0 fall through to the local id test.
		if (o instanceof NewsItem) {
			NewsItem newsItem = (NewsItem) o;
			if (newsItem.getNewsId() == newsId && newsId != 0) {
				return true;
			} else if (newsItem.getLocalId() == localId && localId > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Items can be equal through either newsId or localId, so no single field gives a hash that
	 * agrees with equals; a constant keeps the contract.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Returns a JSON string of the form {"cont":[...]}, with one array entry per part from that
	 * part's toJson. No parts gives an empty array.
	 */
	public String toJson(boolean forcing) {
		JSONObject result = new JSONObject();
		JSONArray contents = new JSONArray();
		if (!this.contents.isEmpty()) {
			for (ContentPart content : this.contents) {
				contents.put(content.toJson(forcing));
			}
		}
		try {
			result.put("cont", contents);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	/**
	 * Missing keys do not throw, because opt calls give 0 or NaN. Everything sits in one try, so a
	 * throwing getLong, getJSONArray or getJSONObject stops at that point: fields and parts
	 * assigned before it stay, and all later ones keep their prior values.
	 */
	private void parseNews(JSONObject jsonObject) {
		try {
			newsId = jsonObject.optLong("news_id");
			userId = jsonObject.optLong("uid");
			commentNums = jsonObject.optLong("comment_nums");
			praiseNums = jsonObject.optLong("praise_nums");
			scheduleAgreeNums = jsonObject.optInt("schedule_agree_nums");
			scheduleRefuseNums = jsonObject.optInt("schedule_refuse_nums");
            userScheduleResult  = jsonObject.optInt("user_schedule_result");
            JSONArray voteOptsArray = jsonObject.optJSONArray("user_vote_result");
            int voteOptsLen;
            // The length is assigned inside the condition. The set is built only for a non-empty
            // array; an empty or missing array leaves userVoteResults as it was.
            if (voteOptsArray != null && (voteOptsLen = voteOptsArray.length()) > 0) {
            	userVoteResults = new HashSet<Long>(voteOptsLen);
                for (int i = 0; i < voteOptsLen; i++) {
                	userVoteResults.add(voteOptsArray.getLong(i));
                }
            }
			address = JsonUtils.optNullableString(jsonObject, "address");
			longitude = jsonObject.optDouble("longitude");
			latitude = jsonObject.optDouble("latitude");
			atUids = JsonUtils.optNullableString(jsonObject, "at_uids");
			insertTime = jsonObject.optLong("insert_time");
			deleted = jsonObject.optInt("is_del");
			isComment = jsonObject.optInt("is_comment");
			isPraise = jsonObject.optInt("is_praise");
			nick = JsonUtils.optNullableString(jsonObject, "nick");
			avatar = JsonUtils.optNullableString(jsonObject, "avatar");

			userEnterGroupTime = jsonObject.optLong("user_enter_group_time");

			shareFromGid = jsonObject.optLong("share_from_gid");
			shareFromGroupName = JsonUtils.optNullableString(jsonObject, "share_from_gname");
			shareSourceGid = jsonObject.optLong("share_source_gid");
			shareSourceNewsId = jsonObject.optLong("share_source_news_id");
			shareTime = jsonObject.optLong("share_time");
			groupName = JsonUtils.optNullableString(jsonObject, "group_name");
			publicDiscuss = jsonObject.optInt("public_discuss");
			// Read as an int and widened into the long field.
			viewCount = jsonObject.optInt("view_count");

			// Guarded by has so that a gid set earlier from the outer type 2 object is not reset
			// to 0 when the inner object lacks one.
			if (jsonObject.has("gid")) {
				groupId = jsonObject.optLong("gid");
			}


            String contentString = JsonUtils.optNullableString(jsonObject, "cont");
		
			// The cont text holds its own "cont" array of parts. Each part's "type" picks the
			// class: 1 TextMessage, 2 GroupAlbumPart, 3 TextElement, 4 SongShareMessage, 5
			// ImageElement, 6 ScheduleMessage, 7 Vote. Parts of any other type are dropped.
			JSONObject contentObject = new JSONObject(contentString);
			// getJSONArray throws when cont has no array, which skips every part.
			JSONArray contentArray = contentObject.getJSONArray("cont");
			if (contentArray != null && contentArray.length() > 0) {
				JSONObject jobj = null;
				for (int i = 0; i < contentArray.length(); i++) {
					// An entry that is not an object throws and drops it and every later entry,
					// keeping parts already added.
					jobj = contentArray.getJSONObject(i);
					if (jobj != null) {
						int cType = jobj.optInt("type");
						switch (cType) {
						case 1: {
							contents.add(new TextMessage(jobj));
						}
							break;
						case 2: {
							contents.add(new GroupAlbumPart(jobj));
						}
							break;
						case 3: {
							contents.add(new TextElement(jobj));
						}
							break;
						case 4: {
							contents.add(new SongShareMessage(jobj));
						}
							break;
						case 5:
							contents.add(new ImageElement(jobj));
							break;
                        case 6:
                            contents.add(new ScheduleMessage(jobj));
                            break;
                        case 7: {
							contents.add(new Vote(jobj));
						}
							break;
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends without clearing. A null or empty array adds nothing, and an element that fails to
	 * parse stops the loop, keeping the comments added before it.
	 */
	private void parseComments(JSONArray jsonArray) {
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					comments.add(new GroupChatMessage(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Same rules as parseComments, filling the praise list with members.
	 */
	private void parsePraises(JSONArray jsonArray) {
		if (jsonArray != null && jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					praises.add(new GroupMember(jsonArray.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}

	public long getNewsId() {
		return newsId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getGroupId() {
		return groupId;
	}

	public long getCommentNums() {
		return commentNums;
	}

	public long getPraiseNums() {
		return praiseNums;
	}

	public int getScheduleAgreeNums() {
		return scheduleAgreeNums;
	}

	public int getScheduleRefuseNums() {
		return scheduleRefuseNums;
	}

	public void setUserScheduleResult(int userScheduleResult) {
		this.userScheduleResult = userScheduleResult;
	}

	public int getUserScheduleResult() {
		return userScheduleResult;
	}

	public void setScheduleAgreeNums(int scheduleAgreeNums) {
		this.scheduleAgreeNums = scheduleAgreeNums;
	}

	public void setScheduleRefuseNums(int scheduleRefuseNums) {
		this.scheduleRefuseNums = scheduleRefuseNums;
	}
	
    public Set<Long> getUserVoteResults() {
    	return userVoteResults;
    }
    
    public void setUserVoteResults(Set<Long> userVoteResults) {
    	this.userVoteResults = userVoteResults;
    }
    

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void addContent(ContentPart contentPart) {
		this.contents.add(contentPart);
	}

	public List<ContentPart> getContents() {
		return contents;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public List<GroupChatMessage> getComments() {
		return comments;
	}

	public List<GroupMember> getPraises() {
		return praises;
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

	public long getLocalId() {
		return localId;
	}

	public void setLocalId(long localId) {
		this.localId = localId;
	}

	public void setAtUids(String atUids) {
		this.atUids = atUids;
	}

	public String getAtUids() {
		return atUids;
	}

	public String getNick() {
		return nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getShareFromGid() {
		return shareFromGid;
	}

	public String getShareFromGroupName() {
		return shareFromGroupName;
	}

	public long getShareSourceGid() {
		return shareSourceGid;
	}

	public long getShareSourceNewsId() {
		return shareSourceNewsId;
	}

	public long getShareTime() {
		return shareTime;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public int getPublicDiscuss() {
		return publicDiscuss;
	}

	public int getIsComment() {
		return isComment;
	}

	public int getIsPraise() {
		return isPraise;
	}

    /**
     * Shared instance ordering items by insert time, newest first.
     */
    public static Comparator<NewsItem> comparator = new NewsItemComparator();

	public long getUserEnterGroupTime() {
		return userEnterGroupTime;
	}

	public int getSyncState() {
		return syncState;
	}

	public void setSyncState(int syncState) {
		this.syncState = syncState;
	}

	public long getViewCount() {
		return viewCount;
	}

	/**
	 * Appends all given comments without checking for duplicates. A null or empty list is ignored.
	 */
	public void addComments(List<GroupChatMessage> comments) {
		if (comments != null && comments.size() >0) {
			this.comments.addAll(comments);
		}
	}

	/**
	 * Finds the praiser by uid and adds nums to their count, or creates a new member with nums.
	 * Either way that member ends up at index 0, and the post total grows by nums. Example:
	 * praises [uid 1 with 2, uid 2 with 1] and addPraise(2, 3) give [uid 2 with 4, uid 1 with 2],
	 * and praiseNums rises by 3.
	 */
	public void addPraise(long uid, long nums) {
		GroupMember praiseItem=null;
		for(GroupMember item : this.praises){
			if (item.getUid() == uid) {
				praiseItem = item;
                item.setNums(item.getNums() + nums);
				break;
			}
		}
		if (praiseItem != null) {
			// Removed and put back at the front, so the latest praiser is listed first.
			this.praises.remove(praiseItem);
			praises.add(0,praiseItem);
		}else{
			praiseItem = new GroupMember();
            praiseItem.setNums(nums);
			praiseItem.setUid(uid);
			praises.add(0, praiseItem);
		}
        this.praiseNums += nums;
	}
}

/*
 * Reads and writes groups (t_group) and their members (t_group_user). Each public method builds
 * one callback task and runs it through dbHelper.runInTransaction, catching every exception, which
 * it logs or prints before returning null, 0 or nothing, so callers cannot tell a failure from an
 * empty result. The package-private helpers turn cursor rows into Group and Contact objects and
 * turn those back into ContentValues. The tasks keep a reference to this dao so they can use those
 * helpers, and some tasks also call its public methods from inside their own callback.
 */
package com.obdarex.core.process.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;

import java.util.List;

public class GroupDao  {

	/**
	 * Column pair naming the row id and the groupuser_lastaccesstime value that
	 * SetGroupUserLastAccessTimeTask writes.
	 */
	static final String[] projection = {"_id","groupuser_lastaccesstime"};

	/**
	 * Database wrapper that every public method hands its task to; it is set by the
	 * package-private constructor.
	 */
	LockableDatabase dbHelper;

	GroupDao(LockableDatabase dbHelper) {
		this.dbHelper = dbHelper;
	}

	/**
	 * Returns whatever QueryGroups produces, or null when running it throws.
	 */
	public List<Group> getGroups() {

		try {
			return dbHelper.runInTransaction(false,new QueryGroups(this));
		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "getGroups exception : " + e.toString());
			return null;
		}

	}

	
	/**
	 * Returns the group row for gid through GroupQuery; null means either that no such row exists
	 * or that the query failed.
	 */
	public Group getMainGroup(long gid) {

		try {

			return dbHelper.runInTransaction(false,new GroupQuery(this ,gid));

		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "getMainGroup exception : " + e.toString());
			return null;
		}

	}
	
	/**
	 * Writes the member-list access time onto the group row; a failure only prints a stack trace.
	 */
	public void setGroupUserLastAccessTime(long gid, long accessTime) {
		try {
			dbHelper.runInTransaction(false,new SetGroupUserLastAccessTimeTask(this,gid,accessTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns nothing; it passes uid and accessTime to UpdateGroupFeedAccessTime and prints any
	 * failure.
	 */
	public void queryGroupUser(long uid,long accessTime) {
		try {
			dbHelper.runInTransaction(false,new UpdateGroupFeedAccessTime(this,uid,accessTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls through to return 0 after a failure, so 0 also stands for an error: if the task
	 * throws, the caller sees 0 exactly as it would for a stored 0.
	 */
	public long getGroupLastAccessTime(long groupId) {
		try {
			return dbHelper.runInTransaction(false,new QueryGroupAccessTime(this ,groupId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Runs UpdateGroup with the given group and logs any exception.
	 */
	public void updateGroup(Group group) {
		try {
			dbHelper.runInTransaction(true,new UpdateGroup(this,group));
		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "updateGroup exception : " + e.toString());
		}
	}
	
	/**
	 * A null or empty list returns before any database work, so RefreshGroups never receives an
	 * empty list and accessTime is not passed on.
	 */
	@SuppressLint("UseSparseArrays")
	public void updateGroups(long accessTime, List<Group> groups) {
		if ((groups == null) || (groups.size() == 0)) {
			return;
		}
		
		try {
			dbHelper.runInTransaction(true,new RefreshGroups(this,groups,accessTime));
		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "updateGroups exception : " + e.toString());
		}
		
	}
	
	/**
	 * Lists the members of group gid through QueryGroupUsers, or returns null on failure;
	 * RefreshGroupUsersTask uses it to read the local rows before merging.
	 */
	public List<Contact> getGroupUsers(long gid) {
		try {
			
			return dbHelper.runInTransaction(false,new QueryGroupUsers(this,gid));
			
		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "getGroupUsersByGid exception : " + e.toString());
			return null;
		}
	}
	
	/**
	 * Takes a uid and runs QueryUserGroups with it; returns null on failure.
	 */
	public List<Contact> getGroupUsersByGid(long uid) {
		try {
			return dbHelper.runInTransaction(false,new QueryUserGroups(this,uid));
		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "getGroupUsersByGid exception : " + e.toString());
			return null;
		}
	}

	/**
	 * Looks up one membership row by gid and uid; UpdateGroupUsersTask treats a null result as the
	 * signal to insert.
	 */
	public Contact getGroupUser(long gid, long uid) {
		try {
			return dbHelper.runInTransaction(false,new GroupUserQuery(this,gid,uid));
		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "getGroupUsersByGid exception : " + e.toString());
			return null;
		}
	}

	/**
	 * A null or empty list returns early and changes nothing, not even the stored access time.
	 * Otherwise RefreshGroupUsersTask merges the list into the members of gid.
	 */
	@SuppressLint("UseSparseArrays")
	public void refreshGroupUsers(long gid, long accessTime, List<Contact> groupUsers) {

		if ((groupUsers == null) || (groupUsers.size() == 0)) {
			return;
		}

		try {

			dbHelper.runInTransaction(true,new RefreshGroupUsersTask(this,gid,groupUsers,accessTime));

		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "updateGroupUsers exception : " + e.toString());
		}

	}
	

	/**
	 * Upserts members, each under its own gid, through UpdateGroupUsersTask; a null or empty list
	 * does nothing.
	 */
	public void updateGroupUsers(long accessTime, List<Contact> groupUsers) {

		if ((groupUsers == null) || (groupUsers.size() == 0)) {
			return;
		}

		try {
			dbHelper.runInTransaction(true,new UpdateGroupUsersTask(this,groupUsers));
		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "updateGroupUsers exception : " + e.toString());
		}

	}
	
	/**
	 * Only -1 is rejected here, so 0 and other negative ids still reach DeleteGroupTask, unlike
	 * deleteGroupUser, which rejects every id at or below 0.
	 */
	public void deleteGroup(long gid) {
		if (gid==-1) {
			return;
		}
		try {
			dbHelper.runInTransaction(true,new DeleteGroupTask(this,gid));
		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "deleteGroup exception : " + e.toString());
		}
	}

	/**
	 * Ids at or below 0 return without touching the database; otherwise the row is marked removed
	 * rather than deleted.
	 */
	public void deleteGroupUser(long gid, long uid) {

		if ((gid <= 0) || (uid <= 0)) {
			return;
		}

		try {
			dbHelper.runInTransaction(true,new DeleteGroupUserTask(this,gid,uid));

		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "deleteGroupUser exception : " + e.toString());
		}
	}

	/**
	 * There is no id check here, so both updates run for any gid and uid.
	 */
	public void appointGroupMaster(long gid, long uid) {

		try {
			dbHelper.runInTransaction(true,new AppointGroupMasterTask(this,gid,uid));

		} catch (Exception e) {
			Logger.e("GroupProcessCenter", "groupMasterAppointed exception : " + e);
		}
	}

	/**
	 * Reads columns by name, so the cursor must come from a query that selects all of them, as
	 * GroupQuery's null projection does. The feed_accesstime column is read into extraTime, and
	 * groupToValues never writes that column back.
	 */
	Group cursorToGroup(Cursor cursor) {

		Group group = new Group();

		int idIndex = cursor.getColumnIndex("_id");
		int gidIndex = cursor.getColumnIndex("gid");
		int typeIndex = cursor.getColumnIndex("type");
		int nameIndex = cursor.getColumnIndex("name");
		int avatarIndex = cursor.getColumnIndex("avatar");
		int avatarTypeIndex = cursor.getColumnIndex("avatar_type");
		int sizeIndex = cursor.getColumnIndex("size");
		int nicknameIndex = cursor.getColumnIndex("display_nickname");
		int noDisturbIndex = cursor.getColumnIndex("no_disturb");
		int verifyIndex = cursor.getColumnIndex("verify");
		int verifyTypeIndex = cursor.getColumnIndex("verify_type");
		int maxIndex = cursor.getColumnIndex("max");
		int createIndex = cursor.getColumnIndex("create_time");
		int updateIndex = cursor.getColumnIndex("update_time");
		int localAvaterIndex = cursor.getColumnIndex("local_avatar");
		int descriptionIndex = cursor.getColumnIndex("description");
		int agreeCommentIndex = cursor.getColumnIndex("agree_comment");
		int feedAccessTimeIndex = cursor.getColumnIndex("feed_accesstime");
		
		group.setGroupId(cursor.getLong(gidIndex));
		group.setType(cursor.getInt(typeIndex));
		group.setName(cursor.getString(nameIndex));
		group.setAvatar(cursor.getString(avatarIndex));
		group.setAvatarType(cursor.getInt(avatarTypeIndex));
		group.setSize(cursor.getInt(sizeIndex));
		group.setDisplayNickname(cursor.getInt(nicknameIndex));
		group.setNoDisturb(cursor.getInt(noDisturbIndex));
		group.setVerify(cursor.getInt(verifyIndex));
		group.setVerifyType(cursor.getInt(verifyTypeIndex));
		group.setMax(cursor.getInt(maxIndex));
		group.setCreateTime(cursor.getLong(createIndex));
		group.setUpdateTime(cursor.getLong(updateIndex));
		group.setCustomAvatar(cursor.getString(localAvaterIndex));
		group.setDescription(cursor.getString(descriptionIndex));
		group.setPublicDiscuss(cursor.getInt(agreeCommentIndex));
		group.setExtraTime(cursor.getLong(feedAccessTimeIndex));
		return group;
	}
	
	/**
	 * Builds update values for t_group without gid, feed_accesstime or groupuser_lastaccesstime,
	 * so an update with these values leaves the key and both access times as they are stored.
	 */
	ContentValues groupToValues(Group group) {

		ContentValues values = new ContentValues();
		values.put("avatar", group.getAvatar());
		values.put("avatar_type", group.getAvatarType());
		values.put("size", group.getSize());
		values.put("display_nickname", group.getDisplayNickname());
		values.put("no_disturb", group.getNoDisturb());
		values.put("verify", group.getVerify());
		values.put("verify_type", group.getVerifyType());
		values.put("max", group.getMax());
		values.put("type", group.getType());
		values.put("name", group.getName());
		values.put("create_time", group.getCreateTime());
		values.put("update_time", group.getUpdateTime());
		values.put("local_avatar", group.getCustomAvatar());
		values.put("description", group.getDescription());
		values.put("agree_comment", group.getPublicDiscuss());
		return values;
	}

	/**
	 * Same columns as groupToValues plus gid, so the row's key is written as well.
	 */
	ContentValues groupToValuesWithGid(Group group) {

		ContentValues values = new ContentValues();
		values.put("gid", group.getGroupId());
		values.put("avatar", group.getAvatar());
		values.put("avatar_type", group.getAvatarType());
		values.put("size", group.getSize());
		values.put("display_nickname", group.getDisplayNickname());
		values.put("no_disturb", group.getNoDisturb());
		values.put("verify", group.getVerify());
		values.put("verify_type", group.getVerifyType());
		values.put("max", group.getMax());
		values.put("type", group.getType());
		values.put("name", group.getName());
		values.put("create_time", group.getCreateTime());
		values.put("update_time", group.getUpdateTime());
		values.put("local_avatar", group.getCustomAvatar());
		values.put("description", group.getDescription());
		values.put("agree_comment", group.getPublicDiscuss());
		return values;
	}

	/**
	 * Reads every listed column, including _id, which RefreshGroupUsersTask and
	 * UpdateGroupUsersTask later use as the key for their updates by _id.
	 */
	Contact cursorToGroupUser(Cursor cursor) {
		Contact groupUser = new Contact();

		int idIndex = cursor.getColumnIndex("_id");
		int uidIndex = cursor.getColumnIndex("uid");
		int gidIndex = cursor.getColumnIndex("gid");
		int masterIndex = cursor.getColumnIndex("master");
		int nicknameIndex = cursor.getColumnIndex("nickname");
		int avatarIndex = cursor.getColumnIndex("avatar");
		int avatarTypeIndex = cursor.getColumnIndex("avatar_type");
		int birthdayIndex = cursor.getColumnIndex("public_birthday");
		int mobileIndex = cursor.getColumnIndex("public_mobile");
		int createtimeIndex = cursor.getColumnIndex("createtime");
		int updatetimeIndex = cursor.getColumnIndex("updatetime");
		int feedNoitfyIndex = cursor.getColumnIndex("feed_noitfy");
		int chatNoitfyIndex = cursor.getColumnIndex("chat_noitfy");
		int localAvatarIndex = cursor.getColumnIndex("local_avatar");
		int statusIndex = cursor.getColumnIndex("status");
		
		groupUser.setId(cursor.getLong(idIndex));
		groupUser.setUid(cursor.getLong(uidIndex));
		groupUser.setGroupId(cursor.getLong(gidIndex));
		groupUser.setMaster(cursor.getInt(masterIndex));
		groupUser.setNickname(cursor.getString(nicknameIndex));
		groupUser.setAvatar(cursor.getString(avatarIndex));
		groupUser.setAvatarType(cursor.getInt(avatarTypeIndex));
		groupUser.setPublicBirthday(cursor.getInt(birthdayIndex));
		groupUser.setPublicMobile(cursor.getInt(mobileIndex));
		groupUser.setCreateTime(cursor.getLong(createtimeIndex));
		groupUser.setUpdateTime(cursor.getLong(updatetimeIndex));
		groupUser.setFeedNotify(cursor.getInt(feedNoitfyIndex));
		groupUser.setChatNotify(cursor.getInt(chatNoitfyIndex));
		groupUser.setCustomAvatar(cursor.getString(localAvatarIndex));
		groupUser.setStatus(cursor.getInt(statusIndex));


		return groupUser;
	}

	// Copies every field except _id, uid and gid
	void copyGroupUser(Contact user, Contact toCopy) {
		user.setMaster(toCopy.getMaster());
		user.setNickname(toCopy.getNickname());
		user.setAvatar(toCopy.getAvatar());
		user.setAvatarType(toCopy.getAvatarType());
		user.setPublicBirthday(toCopy.getPublicBirthday());
		user.setPublicMobile(toCopy.getPublicMobile());
		user.setCreateTime(toCopy.getCreateTime());
		user.setUpdateTime(toCopy.getUpdateTime());
		user.setFeedNotify(toCopy.getFeedNotify());
		user.setChatNotify(toCopy.getChatNotify());
		user.setCustomAvatar(toCopy.getCustomAvatar());
		user.setStatus(toCopy.getStatus());
	}

	/**
	 * Leaves out _id, uid and gid, so an update by _id rewrites member data without moving the row
	 * to another user or group; the columns written match the fields copyGroupUser copies.
	 */
	ContentValues groupUserToValues(Contact groupUser) {

		ContentValues values = new ContentValues();
		values.put("master", groupUser.getMaster());
		values.put("nickname", groupUser.getNickname());
		values.put("avatar", groupUser.getAvatar());
		values.put("avatar_type", groupUser.getAvatarType());
		values.put("public_birthday", groupUser.getPublicBirthday());
		values.put("public_mobile", groupUser.getPublicMobile());
		values.put("createtime", groupUser.getCreateTime());
		values.put("updatetime", groupUser.getUpdateTime());
		values.put("chat_noitfy", groupUser.getChatNotify());
		values.put("feed_noitfy", groupUser.getFeedNotify());
		values.put("local_avatar", groupUser.getCustomAvatar());
		values.put("status", groupUser.getStatus());
		return values;
	}

	/**
	 * Adds uid and gid, which must be stored when a row is inserted because the row does not exist
	 * yet.
	 */
	ContentValues groupUserToValuesWithIds(Contact groupUser) {
		
		ContentValues values = new ContentValues();
		values.put("uid", groupUser.getUid());
		values.put("gid", groupUser.getGroupId());
		values.put("master", groupUser.getMaster());
		values.put("nickname", groupUser.getNickname());
		values.put("avatar", groupUser.getAvatar());
		values.put("avatar_type", groupUser.getAvatarType());
		values.put("public_birthday", groupUser.getPublicBirthday());
		values.put("public_mobile", groupUser.getPublicMobile());
		values.put("createtime", groupUser.getCreateTime());
		values.put("updatetime", groupUser.getUpdateTime());
		values.put("chat_noitfy", groupUser.getChatNotify());
		values.put("feed_noitfy", groupUser.getFeedNotify());
		values.put("local_avatar", groupUser.getCustomAvatar());
		values.put("status", groupUser.getStatus());
		return values;
	}
}

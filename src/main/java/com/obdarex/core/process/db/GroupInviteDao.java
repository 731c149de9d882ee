/*
 * Keeps group invites in the t_invitetable table. Each public method wraps its arguments in a
 * LockableDatabase.DatabaseCallback object (QueryAllInvites, QueryValidInvites, MarkInviteDeleted,
 * UpdateInviteStatus, RefreshInviteList) and passes it to database.runInTransaction. Those
 * callbacks call back into readInvite and toContentValues to turn rows into GroupRequest objects
 * and back. Exceptions are caught and logged here, so a failed call gives the caller no error: the
 * list getters return null, and the write methods just return.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupRequest;

import java.util.List;

public class GroupInviteDao {
	static final String TAG = GroupInviteDao.class.getSimpleName();

	/**
	 * Projection for both invite queries. readInvite looks each name up with getColumnIndex, so a
	 * name dropped here gives -1 for that column there.
	 */
	static final String[] INVITE_COLUMNS = { "_id", "gid",
			"uid", "to_uid", "verify",
			"verify_type", "status", "group_name",
			"group_size", "invite_username", "avatarType",
			"avatar", "createDt", "updateDt", "is_del" };

	/**
	 * Shared handle; every public method here does its work through runInTransaction on it.
	 */
	LockableDatabase database;

	GroupInviteDao(LockableDatabase database) {
		this.database = database;
	}

	// --------------------------------------------------------------------------------
	// Certain Queries
	// --------------------------------------------------------------------------------
	public List<GroupRequest> getGroupInviteList() {
		// Stays null only if the transaction throws. QueryAllInvites itself builds an empty list
		// when there are no rows, so callers must handle both null and empty.
		List<GroupRequest> groupRequests = null;
		try {
			groupRequests = database.runInTransaction(false,
					new QueryAllInvites(this));
		} catch (Exception ex) {
			Logger.e(TAG, "getGroupInviteList exception : " + ex.toString());
		}
		return groupRequests;
	}

	// --------------------------------------------------------------------------------
	// Certain Queries
	// --------------------------------------------------------------------------------
	public List<GroupRequest> getValidGroupInviteList() {
		// Same contract as getGroupInviteList, but rows with is_del set to 1 are filtered out by
		// QueryValidInvites.
		List<GroupRequest> groupRequests = null;
		try {
			groupRequests = database.runInTransaction(false,
					new QueryValidInvites(this));
		} catch (Exception ex) {
			Logger.e(TAG, "getGroupInviteList exception : " + ex.toString());
		}
		return groupRequests;
	}

	public void setInviteDeleted(long groupId, long uid) {
		try {
			// Soft delete: the row stays, but is_del becomes 1, which hides it from
			// getValidGroupInviteList. RefreshInviteList also calls this while its own transaction
			// runs.
			database.runInTransaction(false, new MarkInviteDeleted(this, groupId, uid));
		} catch (Exception ex) {
			Logger.e(TAG, "updateInviteIsDel exception : " + ex);
		}
	}

	public void updateInviteStatus(long groupId, long uid, int status) {
		try {
			database.runInTransaction(true, new UpdateInviteStatus(this, groupId, uid,
					status));
		} catch (Exception ex) {
			Logger.e(TAG, "updateInviteStatus exception : " + ex.toString());
		}
	}

	public void refreshGroupInviteList(long refreshTime, List<GroupRequest> invites) {
		// Null or empty input returns at once, so neither the invite rows nor the inviteLat time
		// stamp written by RefreshInviteList are touched.
		if (invites == null || invites.size() == 0) {
			return;
		}
		try {
			database.runInTransaction(true, new RefreshInviteList(this, invites, refreshTime));
		} catch (Exception ex) {
			Logger.e(TAG, "refreshGroupInviteList exception : " + ex.toString());
		}
	}

	// --------------------------------------------------------------------------------
	// Cursor Parsing
	// --------------------------------------------------------------------------------
	GroupRequest readInvite(Cursor cursor) {
		// Reads the row the cursor is on, so callers must move the cursor first. Columns are found
		// by name, so their order in INVITE_COLUMNS does not matter.
		GroupRequest invite = new GroupRequest();
		int local_id_ci = cursor.getColumnIndex("_id");
		int gid_ci = cursor.getColumnIndex("gid");
		int uid_ci = cursor.getColumnIndex("uid");
		int to_uid_ci = cursor.getColumnIndex("to_uid");
		int verify_ci = cursor.getColumnIndex("verify");
		int verify_type_ci = cursor.getColumnIndex("verify_type");
		int status_ci = cursor.getColumnIndex("status");
		int group_name_ci = cursor.getColumnIndex("group_name");
		int group_size_ci = cursor.getColumnIndex("group_size");
		int username_ci = cursor.getColumnIndex("invite_username");

		int avatar_type_ci = cursor.getColumnIndex("avatarType");
		int avatar_ci = cursor.getColumnIndex("avatar");
		int create_dt_ci = cursor.getColumnIndex("createDt");
		int update_dt_ci = cursor.getColumnIndex("updateDt");
		int flags_ci = cursor.getColumnIndex("is_del");

		invite.setLocalId(cursor.getLong(local_id_ci));
		invite.setGroupId(cursor.getLong(gid_ci));
		invite.setUserId(cursor.getLong(uid_ci));
		invite.setToUserId(cursor.getLong(to_uid_ci));
		invite.setVerify(cursor.getInt(verify_ci));
		invite.setVerifyType(cursor.getInt(verify_type_ci));
		invite.setStatus(cursor.getInt(status_ci));
		invite.setGroupName(cursor.getString(group_name_ci));
		invite.setSize(cursor.getInt(group_size_ci));
		invite.setInviteUserName(cursor.getString(username_ci));

		invite.setAvatarType(cursor.getInt(avatar_type_ci));
		invite.setAvatar(cursor.getString(avatar_ci));
		invite.setCreateTime(cursor.getLong(create_dt_ci));
		invite.setUpdateTime(cursor.getLong(update_dt_ci));
		invite.setFlags(cursor.getInt(flags_ci));
		return invite;
	}

	// --------------------------------------------------------------------------------
	// ContentValues
	// --------------------------------------------------------------------------------
	ContentValues toContentValues(GroupRequest invite) {
		// _id is left out, so an insert never copies the local id from the object. is_del takes
		// the object's flags value.
		ContentValues values = new ContentValues();
		values.put("gid", invite.getGroupId());
		values.put("uid", invite.getUserId());
		values.put("to_uid", invite.getToUserId());

		values.put("verify", invite.getVerify());
		values.put("verify_type", invite.getVerifyType());
		values.put("status", invite.getStatus());
		values.put("group_name", invite.getGroupName());
		values.put("group_size", invite.getSize());
		values.put("invite_username", invite.getInviteUserName());

		values.put("avatarType", invite.getAvatarType());
		values.put("avatar", invite.getAvatar());
		values.put("createDt", invite.getCreateTime());
		values.put("updateDt", invite.getUpdateTime());
		values.put("is_del", invite.getFlags());
		return values;
	}

}

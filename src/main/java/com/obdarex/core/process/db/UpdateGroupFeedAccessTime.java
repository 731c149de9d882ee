/*
 * Callback that sets feed_accesstime on the t_group row with a given gid and logs how many rows
 * changed.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class UpdateGroupFeedAccessTime implements LockableDatabase.DatabaseCallback {
	final GroupDao dao;
	final long groupId;
	final long accessTime;

	UpdateGroupFeedAccessTime(GroupDao groupDao, long groupId,
			long accesstime) {
		this.dao = groupDao;
		this.groupId = groupId;
		this.accessTime = accesstime;

	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return setFeedAccessTime(db);
	}

	public Void setFeedAccessTime(SQLiteDatabase db) {
		String[] where = new String[] { String.valueOf(groupId) };
		ContentValues values = new ContentValues();
		values.put("feed_accesstime", accessTime);
		// This only updates. If no row has this gid, the count is 0 and no row is created.
		int count = db.update("t_group", values, "gid=?",
				where);
		Logger.i("GroupProcessCenter", "setGroupFeedAccessTime update count"
				+ " : " + count);

		return null;
	}
}

/*
 * Callback that reads groupuser_lastaccesstime from the t_group row with a given gid, falling back
 * to 0.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

class QueryGroupAccessTime implements LockableDatabase.DatabaseCallback {
	final GroupDao dao;
	final long groupId;

	QueryGroupAccessTime(GroupDao groupDao, long groupId) {
		this.dao = groupDao;
		this.groupId = groupId;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return queryAccessTime(db);
	}

	public Long queryAccessTime(SQLiteDatabase db) {
		String[] where = new String[] { String.valueOf(groupId) };
		Cursor cursor = null;
		// 0 is the result when the cursor is null or no group row has this gid.
		long lastAccessTime = 0;
		try {

			cursor = db.query("t_group", GroupDao.projection, "gid=?", where,
					null, null, null);
			if (cursor == null) {
				return lastAccessTime;
			}

			if (!cursor.moveToFirst()) {
				return lastAccessTime;
			}
			// Only the first matching row is read.
			lastAccessTime = cursor.getLong(cursor
					.getColumnIndex("groupuser_lastaccesstime"));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lastAccessTime;
	}
}

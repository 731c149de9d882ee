/*
 * Callback that loads the t_group_user rows of one user, one row per group, and converts them with
 * GroupDao.cursorToGroupUser.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.Contact;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class QueryUserGroups implements LockableDatabase.DatabaseCallback {
	final GroupDao dao;
	final long userId;

	QueryUserGroups(GroupDao groupDao, long userId) {
		this.dao = groupDao;
		this.userId = userId;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return queryUserGroups(db);
	}

	public List<Contact> queryUserGroups(SQLiteDatabase db) {
		String[] where = new String[] { String.valueOf(userId) };

		Cursor cursor = null;
		try {
			// Grouping by gid collapses several rows of this uid for the same group into one.
			cursor = db.query("t_group_user", null,
					"uid=?", where, "gid", null, null);
			if (cursor == null) {
				return null;
			}

			// No matching row gives null, not an empty list.
			if (!cursor.moveToFirst()) {
				return null;
			}

			List<Contact> groupUsers = new ArrayList<Contact>(cursor.getCount());

			do {
				groupUsers.add(dao.cursorToGroupUser(cursor));
			} while (cursor.moveToNext());
			return groupUsers;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

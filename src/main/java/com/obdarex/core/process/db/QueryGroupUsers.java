/*
 * Callback that loads all t_group_user rows of one group and turns each into a Contact through
 * GroupDao.cursorToGroupUser.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.Contact;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class QueryGroupUsers implements LockableDatabase.DatabaseCallback {
	final GroupDao dao;
	final long groupId;

	QueryGroupUsers(GroupDao groupDao, long groupId) {
		this.dao = groupDao;
		this.groupId = groupId;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return queryGroupUsers(db);
	}

	public List<Contact> queryGroupUsers(SQLiteDatabase db) {
		String[] where = new String[] { String.valueOf(groupId) };
		Cursor cursor = null;
		try {
			// A null projection returns every column, which cursorToGroupUser then reads by
			// itself.
			cursor = db.query("t_group_user", null, "gid=?", where,
					null, null, null);
			if (cursor == null) {
				return null;
			}

			// Unlike the invite queries, no rows gives null rather than an empty list, so callers
			// must check for null.
			if (!cursor.moveToFirst()) {
				return null;
			}

			List<Contact> users = new ArrayList<Contact>(cursor.getCount());
			do {
				users.add(dao.cursorToGroupUser(cursor));
			} while (cursor.moveToNext());
			return users;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

/*
 * Loads the t_group_user row that matches both gid and uid, converts the first match with
 * GroupDao.cursorToGroupUser, and returns null when there is none. UpdateGroupUsersTask reaches it
 * through GroupDao.getGroupUser to choose between insert and update.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.Contact;

import net.sqlcipher.database.SQLiteDatabase;

class GroupUserQuery implements LockableDatabase.DatabaseCallback {

    final GroupDao dao;
    final long gid;
    final long uid;

    GroupUserQuery(GroupDao dao, long gid, long uid) {
        this.dao = dao;
        this.gid = gid;
        this.uid = uid;
    }


    @Override
    public Object execute(SQLiteDatabase db) {
        return queryGroupUser(db);
    }

    public Contact queryGroupUser(SQLiteDatabase db) {
        Cursor cursor = null;
        // The query does not filter on status, so a row marked removed with status 2 is still
        // returned.
        String whereClause = "gid=? AND uid=?";

        String[] whereArgs = new String[]{String.valueOf(gid), String.valueOf(uid)};
        try {
            cursor = db.query("t_group_user",
                    null,
                    whereClause,
                    whereArgs,
                    null,
                    null,
                    null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }

            return dao.cursorToGroupUser(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}

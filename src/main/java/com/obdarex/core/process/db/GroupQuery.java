/*
 * Loads one group by gid from t_group and converts the first matching row through
 * GroupDao.cursorToGroup; it returns null when the cursor is null or has no rows.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.Group;

import net.sqlcipher.database.SQLiteDatabase;

class GroupQuery implements LockableDatabase.DatabaseCallback {

    final GroupDao dao;
    final long gid;

    GroupQuery(GroupDao dao,  long gid) {
        this.dao = dao;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryGroup(db);
    }

    public Group queryGroup(SQLiteDatabase db) {

        Cursor cursor = null;
        String whereClause = "gid=?";

        String[] whereArgs = new String[]{String.valueOf(gid)};
        try {
            cursor = db.query("t_group",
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

            return dao.cursorToGroup(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

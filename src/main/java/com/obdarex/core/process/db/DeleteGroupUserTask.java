/*
 * Marks one member as removed by setting status to 2 on the t_group_user row that matches gid and
 * uid, without deleting the row.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class DeleteGroupUserTask  implements LockableDatabase.DatabaseCallback {

    final GroupDao dao;
    final long gid;
    final long uid;

    DeleteGroupUserTask(GroupDao dao, long gid, long uid) {
        this.dao = dao;
        this.gid = gid;
        this.uid = uid;
    }


    @Override
    public Object execute(SQLiteDatabase db) {
        return deleteGroupUser(db);
    }

    public Void deleteGroupUser(SQLiteDatabase db) {
        String whereClause = "gid=? AND uid=?";

        String[] whereArgs = new String[]{String.valueOf(gid), String.valueOf(uid)};

        ContentValues values = new ContentValues();
        // Because the row stays, GroupUserQuery still finds it, so a later UpdateGroupUsersTask
        // for the same pair updates this row instead of inserting a new one.
        values.put("status", 2);
        //删除用户
        db.update("t_group_user",
                values,
                whereClause,
                whereArgs);
        return null;
    }
}

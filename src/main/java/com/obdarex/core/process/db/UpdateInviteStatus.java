/*
 * Callback that writes a new status value to the t_invitetable rows matching a group id and uid;
 * GroupInviteDao.updateInviteStatus runs it.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class UpdateInviteStatus implements LockableDatabase.DatabaseCallback {
    final GroupInviteDao dao;
    final long groupId;
    final long uid;
    final int status;

    UpdateInviteStatus(GroupInviteDao dao, long groupId, long uid, int status) {
        this.dao = dao;
        this.groupId = groupId;
        this.uid = uid;
        this.status = status;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return updateStatus(db);
    }

    public Void updateStatus(SQLiteDatabase db) {
        String[] whereArgs = new String[]{String.valueOf(groupId), String.valueOf(uid)};

        ContentValues values = new ContentValues();
        values.put("status", status);

        // Every row with this gid and uid pair gets the status. No match changes nothing, and the
        // count is not checked.
        db.update("t_invitetable", values, "gid=? AND uid=?", whereArgs);

        return null;
    }
}

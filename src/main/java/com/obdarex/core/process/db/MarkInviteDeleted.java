/*
 * Soft-deletes invites: a callback that sets is_del to 1 on the t_invitetable rows for one group
 * id and uid pair, and logs how many rows changed.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class MarkInviteDeleted implements LockableDatabase.DatabaseCallback {
    final GroupInviteDao dao;
    final long groupId;
    final long uid;

    MarkInviteDeleted(GroupInviteDao dao, long groupId, long uid) {
        this.dao = dao;
        this.groupId = groupId;
        this.uid = uid;

    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return markDeleted(db);
    }

    public Void markDeleted(SQLiteDatabase db) {
        String[] whereArgs = new String[]{String.valueOf(groupId), String.valueOf(uid)};

        ContentValues values = new ContentValues();
        values.put("is_del", 1);

        // Matches on gid and uid, so every row for that pair is flagged. No match gives a count of
        // 0 and no error.
        int count = db.update("t_invitetable",
                values,
                "gid=? AND uid=?",
                whereArgs);
        Logger.i(GroupInviteDao.TAG, "setSendingMsgFailed update count"
                + " : " + count);

        return null;
    }
}

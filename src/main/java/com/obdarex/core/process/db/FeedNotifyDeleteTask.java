/*
 * Deletes rows of one gid from t_feednotify that are older than createTime. Rows whose type is -2
 * or -1 are kept, as are rows created at or after createTime. It runs as a LockableDatabase
 * callback: execute calls deleteOldNotifies and returns null.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

class FeedNotifyDeleteTask implements LockableDatabase.DatabaseCallback {
    final FeedNotifyDao owner;
    final long gid;
    final long createTime;

    FeedNotifyDeleteTask(FeedNotifyDao owner, long gid, long createTime) {
        this.owner = owner;
        this.gid = gid;
        this.createTime = createTime;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return deleteOldNotifies(db);
    }

    public Void deleteOldNotifies(SQLiteDatabase db) {
        Cursor cursor = null;

        // The time test is strict less-than: with createTime 1000, a row at 1000 survives and a
        // row at 999 is deleted.
        String whereClause = "gid=? AND type!=? AND type!=? AND createTime <?";

        String[] whereArgs = new String[] { String.valueOf(gid), String.valueOf(-2),
                String.valueOf(-1),
                String.valueOf(createTime) };
        try {
            db.delete("t_feednotify", whereClause, whereArgs);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

/*
 * Callback that deletes every t_feedsend row whose identifyid equals the given value. execute
 * returns null, and finding no matching rows is not an error.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

class FeedSendDeleteTask implements LockableDatabase.DatabaseCallback {
    final long identifyId;
    final FeedSendDao dao;

    FeedSendDeleteTask(FeedSendDao dao, long identifyId) {
        this.dao = dao;
        this.identifyId = identifyId;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return deleteByIdentifyId(db);
    }

    public Void deleteByIdentifyId(SQLiteDatabase db) {
        Cursor cursor = null;
        String whereClause = "identifyid=?";

        String[] whereArgs = new String[]{ String.valueOf(identifyId)};
        try {
            db.delete("t_feedsend", whereClause, whereArgs);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

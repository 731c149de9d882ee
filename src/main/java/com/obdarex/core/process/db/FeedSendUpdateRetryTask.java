/*
 * Callback that sets the retry column to the given value on every t_feedsend row with the matching
 * identifyid. When the row is read back, cursorToFeedSend puts retry into the envelope's category.
 * No row is created when none match.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class FeedSendUpdateRetryTask implements LockableDatabase.DatabaseCallback {
    final long identifyId;
    final int retry;
    final FeedSendDao dao;
    FeedSendUpdateRetryTask(FeedSendDao dao, long identifyId, int retry) {
        this.dao =dao;
        this.identifyId = identifyId;
        this.retry = retry;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return updateRetry(db);
    }

    public Void updateRetry(SQLiteDatabase db) {
        String whereClause = "identifyid=?";
        String[] whereArgs = new String[]{String.valueOf(identifyId)};
        ContentValues values = new ContentValues();
        values.put("retry", retry);
        db.update("t_feedsend", values, whereClause, whereArgs);
        return null;
    }
}

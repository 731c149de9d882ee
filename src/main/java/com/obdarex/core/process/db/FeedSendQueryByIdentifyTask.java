/*
 * Callback that returns all t_feedsend rows whose identifyid equals the given value, lowest _id
 * first, each mapped by cursorToFeedSend.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.MessageEnvelope;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class FeedSendQueryByIdentifyTask implements LockableDatabase.DatabaseCallback {
    final FeedSendDao dao;
    final long identifyId;

    FeedSendQueryByIdentifyTask(FeedSendDao dao, long identifyId) {
        this.dao = dao;
        this.identifyId = identifyId;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return querySendsByIdentifyId(db);
    }

    public List<MessageEnvelope> querySendsByIdentifyId(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String whereClause = "identifyid=? ";
            String[] whereArgs = new String[]{String.valueOf(identifyId)};

            cursor = db.query("t_feedsend", FeedSendDao.COLUMNS, whereClause,
                    whereArgs, null, null, "_id ASC");
            // Unlike the query-all task, a null cursor or no matching row returns null rather than
            // an empty list; FeedSendDao.saveFeedSend treats null and empty alike.
            if (cursor == null) return null;
            if (!cursor.moveToFirst())  return null;
            // The list is sized from the row count, so it does not grow while being filled.
            List<MessageEnvelope> entries = new ArrayList<MessageEnvelope>(
                    cursor.getCount());

            do {
                MessageEnvelope entry = dao.cursorToFeedSend(cursor);
                entries.add(entry);
            } while (cursor.moveToNext());

            return entries;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

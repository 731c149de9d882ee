/*
 * Callback that reads every t_feedsend row in ascending _id order and maps each one with the DAO's
 * cursorToFeedSend.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.MessageEnvelope;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class FeedSendQueryAllTask implements LockableDatabase.DatabaseCallback {
    final FeedSendDao dao;

    FeedSendQueryAllTask(FeedSendDao dao) {
        this.dao = dao;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryAllFeedSends(db);
    }

    public List<MessageEnvelope> queryAllFeedSends(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // A null cursor or an empty table yields an empty list, never null. The finally block
            // closes the cursor on every path, including the early returns.
            cursor = db.query("t_feedsend", FeedSendDao.COLUMNS, null, null, null, null, "_id ASC");
            if (cursor == null)
                return new ArrayList<>();
            if (!cursor.moveToFirst())
                return new ArrayList<>();
            List<MessageEnvelope> entries = new ArrayList<MessageEnvelope>(cursor.getCount());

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

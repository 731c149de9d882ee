/*
 * Callback that overwrites only the content column, with the envelope's JSON content, on every
 * t_feedsend row whose identifyid matches. Other columns, including identifyid itself, are not
 * touched.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.process.db.entity.MessageEnvelope;

import net.sqlcipher.database.SQLiteDatabase;

class FeedSendUpdateContentTask implements LockableDatabase.DatabaseCallback {
    final MessageEnvelope feedSend;
    final long identifyId;
    final FeedSendDao dao;
    FeedSendUpdateContentTask(FeedSendDao dao, long identifyId, MessageEnvelope feedSend) {
        this.dao =dao;
        this.identifyId = identifyId;
        this.feedSend = feedSend;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return updateContent(db);
    }

    public Void updateContent(SQLiteDatabase db) {
        String whereClause = "identifyid=?";
        String[] whereArgs = new String[]{String.valueOf(identifyId)};
        // If no row matches, the update changes nothing and no row is inserted.
        ContentValues values = new ContentValues();
        values.put("content", feedSend.getJsonContent());
        db.update("t_feedsend", values, whereClause, whereArgs);
        return null;
    }
}

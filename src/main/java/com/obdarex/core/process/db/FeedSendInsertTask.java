/*
 * Callback that inserts one t_feedsend row built by the DAO's feedSendToContentValues. It does not
 * check for an existing identifyid; FeedSendDao.saveFeedSend does that before scheduling it.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.MessageEnvelope;

import net.sqlcipher.database.SQLiteDatabase;

class FeedSendInsertTask implements LockableDatabase.DatabaseCallback {
    final FeedSendDao dao;
    final MessageEnvelope feedSend;

    FeedSendInsertTask(FeedSendDao dao, MessageEnvelope feedSend) {
        this.dao = dao;
        this.feedSend = feedSend;

    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return insertFeedSend(db);
    }

    public Void insertFeedSend(SQLiteDatabase db) {
        db.insert("t_feedsend", null, dao.feedSendToContentValues(feedSend));
        return null;
    }
}

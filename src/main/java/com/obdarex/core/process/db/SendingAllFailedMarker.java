/*
 * Moves every t_message row from msg_state 1 to 2, across all conversations, and logs the count.
 * Rows in state 2 are then listed by PendingMessagesQuery and hidden from MessageHistoryQuery.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class SendingAllFailedMarker implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;

    SendingAllFailedMarker(MessageDao owner) {
        this.owner = owner;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.markAllSendingFailed(db);
    }

    public Void markAllSendingFailed(SQLiteDatabase db) {
        // move every message still in state 1 to state 2
        String[] arg = new String[]{String.valueOf(1)};
        ContentValues cv = new ContentValues();
        cv.put("msg_state", Integer.valueOf(2));
        // The count is only logged; zero rows is not an error.
        int count = db.update("t_message", cv, "msg_state=?", arg);
        Logger.i(MessageDao.TAG, "setSendingMsgFailed update count : " + count);
        return null;
    }
}

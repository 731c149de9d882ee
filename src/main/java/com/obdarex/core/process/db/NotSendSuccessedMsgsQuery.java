/*
 * A database callback that scans t_message for failed sends. It turns each row into a JyMessage
 * using MessageDao's shared column list and cursor mapper, and returns the list or null.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * Every conversation's messages that failed to send (msg_state 2), as PendingMessagesQuery reads
 * them for one conversation; null when none.
 */
class NotSendSuccessedMsgsQuery implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;

    NotSendSuccessedMsgsQuery(MessageDao owner) {
        this.owner = owner;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        List<JyMessage> messages = null;
        // Binds msg_state 2, excludes type 101 and requires is_msgdel 0; with no order clause, the
        // list keeps whatever order the query yields.
        Cursor cs = db.query("t_message", MessageDao.messageColumns, "msg_state=? AND type!=? AND is_msgdel=?",
                new String[]{"2", "101", "0"}, null, null, null);
        try {
            while (cs.moveToNext()) {
                // The list is created lazily on the first row, so an empty result comes back as
                // null rather than an empty list, and callers must check for null.
                if (messages == null) {
                    messages = new LinkedList<>();
                }
                messages.add(MessageDao.cursorToMessage(cs));
            }
        } finally {
            cs.close();
        }
        return messages;
    }
}

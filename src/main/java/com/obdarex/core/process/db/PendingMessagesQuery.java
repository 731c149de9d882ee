/*
 * Lists one conversation's messages in msg_state 2, the state set by SendingFailedMarker and
 * SendingAllFailedMarker. Type 101 and rows marked deleted are left out. Rows come back in cursor
 * order, or null when there are none.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class PendingMessagesQuery implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final long gid;

    PendingMessagesQuery(MessageDao owner, int toType, long toId, long gid) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.queryPending(db);
    }

    public List<JyMessage> queryPending(SQLiteDatabase db) {
        List<JyMessage> messages = null;
        // Unlike the other queries, these constants are bound as arguments. The six values must
        // stay in the same order as the six placeholders.
        String sendStateFailed = String.valueOf(2);
        String ignoredType = String.valueOf(101);
        String isDeletedFalse = String.valueOf(0);
        Cursor cs = null;

        String[] arg = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid), sendStateFailed, ignoredType, isDeletedFalse};

        try {
            // "==" is SQLite's alternate equality operator, the same as "=". There is no ORDER BY
            // and no reversal.
            cs = db.query("t_message", MessageDao.messageColumns, "to_type=? AND to_id=? AND gid=? AND msg_state==? AND type!=? AND is_msgdel=?", arg, (String)null, (String)null, (String)null, (String)null);
            if(cs == null) {
                return null;
            }

            if(!cs.moveToFirst()) {
                // An empty result returns null rather than an empty list.
                return null;
            }

            messages = new LinkedList<>();

            do {
                messages.add(MessageDao.cursorToMessage(cs));
            } while(cs.moveToNext());
        } finally {
            if(cs != null) {
                cs.close();
            }
        }
        return messages;
    }
}

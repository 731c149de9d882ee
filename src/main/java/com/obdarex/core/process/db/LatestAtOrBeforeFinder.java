/*
 * Finds the one message in a conversation (to_type, to_id, gid) with the highest msgseq_server not
 * above a given sequence. Rows marked deleted, rows of type 101 and rows with server_isread 1 are
 * ignored. The WHERE clause is built by hand, sorted descending and limited to one row.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import net.sqlcipher.database.SQLiteDatabase;

class LatestAtOrBeforeFinder implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final long gid;
    final double msgSeq;

    LatestAtOrBeforeFinder(MessageDao owner, int toType, long toId, long gid, double msgSeq) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.gid = gid;
        this.msgSeq = msgSeq;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.findLatestAtOrBefore(db);
    }

    public JyMessage findLatestAtOrBefore(SQLiteDatabase db) {
        Cursor cs = null;
        JyMessage missing = null;

        StringBuilder ws = new StringBuilder();
        // Only four values are bound, because 0, 101 and 1 are written into the SQL text. Example:
        // stored sequences 3, 5 and 8 with msgSeq 6 match 3 and 5, and the DESC sort with limit 1
        // returns 5.
        ws.append("to_type").append("=? AND ").append("to_id").append("=? AND ").append("gid").append("=? AND ").append("is_msgdel").append("=0 AND ").append("type").append("!=").append(101).append(" AND ").append("server_isread").append("!=").append(1).append(" AND ").append("msgseq_server").append("<=?");


        // msgSeq is a double, so it is bound as text such as "6.0". The array order must match
        // to_type, to_id, gid, msgseq_server.
        String[] arg = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid), String.valueOf(this.msgSeq)};

        JyMessage message;
        try {
            cs = db.query("t_message", MessageDao.messageColumns, ws.toString(), arg, (String)null, (String)null, "msgseq_server DESC", "1");
            if(cs == null) {
                // A null cursor and an empty cursor both return null.
                return missing;
            }

            if(!cs.moveToFirst()) {
                return missing;
            }

            message = MessageDao.cursorToMessage(cs);
        } finally {
            // The finally block closes the cursor even on the early returns inside the try.
            if(cs != null) {
                cs.close();
            }

        }

        return message;
    }
}

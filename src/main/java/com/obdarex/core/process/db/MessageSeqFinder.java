/*
 * Finds the message in one conversation with an exact server sequence, or returns null. No
 * deletion, type or read filter applies, so rows marked by MessageDeletedMarker are still found.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import net.sqlcipher.database.SQLiteDatabase;

class MessageSeqFinder implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final long gid;
    final double msgSeq;

    MessageSeqFinder(MessageDao owner, int toType, long toId, long gid, double msgSeq) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.gid = gid;
        this.msgSeq = msgSeq;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.findBySeq(db);
    }

    public JyMessage findBySeq(SQLiteDatabase db) {
        Cursor cs = null;
        JyMessage missing = null;
        // msgSeq is bound as text from a double, so 15.0 becomes "15.0". The array order matches
        // to_type, to_id, gid, msgseq_server.
        String[] arg = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid), String.valueOf(this.msgSeq)};

        JyMessage message;
        try {
            // There is no ORDER BY, so if more than one row matches, whichever the cursor yields
            // first is returned.
            cs = db.query("t_message", MessageDao.messageColumns, "to_type=? AND to_id=? AND gid=? AND msgseq_server=?", arg, (String)null, (String)null, (String)null);
            if(cs == null) {
                return missing;
            }

            // A null cursor and no match both give null.
            if(!cs.moveToFirst()) {
                return missing;
            }

            message = MessageDao.cursorToMessage(cs);
        } finally {
            if(cs != null) {
                cs.close();
            }

        }

        return message;
    }
}

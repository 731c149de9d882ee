/*
 * Marks matching messages as deleted by setting is_msgdel to 1 instead of removing the row. Marked
 * rows drop out of LatestAtOrBeforeFinder, MessageHistoryQuery and PendingMessagesQuery, which
 * require is_msgdel 0. MessageSeqFinder and LatestMessageFinder still return them.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class MessageDeletedMarker implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final double msgSeq;
    final long gid;

    MessageDeletedMarker(MessageDao owner, int toType, long toId, double msgSeq, long gid) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.msgSeq = msgSeq;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.markDeleted(db);
    }

    public Void markDeleted(SQLiteDatabase db) {
        // The array order is to_type, to_id, msgseq_server, gid to match the WHERE clause.
        // Reordering either side silently matches other rows.
        String[] arg = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.msgSeq), String.valueOf(this.gid)};
        ContentValues cv = new ContentValues();
        cv.put("is_msgdel", Integer.valueOf(1));
        int num = db.update("t_message", cv, "to_type=? AND to_id=? AND msgseq_server=? AND gid=?", arg);
        // The update count is only logged; zero matches is not treated as an error.
        Logger.i(MessageDao.TAG, "set msg del : " + num);
        return null;
    }
}

/*
 * Sets is_read to 1 on messages matching a conversation and server sequence, and logs how many
 * rows changed. The queries in this package filter on server_isread, a different column, so this
 * flag does not change what they return.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class MessageReadMarker implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final double msgSeq;
    final long gid;

    MessageReadMarker(MessageDao owner, int toType, long toId, double msgSeq, long gid) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.msgSeq = msgSeq;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.markRead(db);
    }

    public Void markRead(SQLiteDatabase db) {
        // The array order to_type, to_id, msgseq_server, gid follows the placeholders. msgSeq is a
        // double, bound as text such as "15.0".
        String[] arg = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.msgSeq), String.valueOf(this.gid)};
        ContentValues cv = new ContentValues();
        cv.put("is_read", Integer.valueOf(1));
        int num = db.update("t_message", cv, "to_type=? AND to_id=? AND msgseq_server=? AND gid=?", arg);
        Logger.i(MessageDao.TAG, "set msg read : " + num);
        return null;
    }
}

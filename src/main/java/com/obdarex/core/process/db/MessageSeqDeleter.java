/*
 * Removes the rows in one conversation that have a given server sequence, rather than marking them
 * the way MessageDeletedMarker does. The number removed is logged.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class MessageSeqDeleter implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final long gid;
    final double msgSeq;

    MessageSeqDeleter(MessageDao owner, int toType, long toId, long gid, double msgSeq) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.gid = gid;
        this.msgSeq = msgSeq;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.deleteBySeq(db);
    }

    public Void deleteBySeq(SQLiteDatabase db) {
        // The array order here is to_type, to_id, gid, msgseq_server, unlike MessageDeletedMarker.
        // Each array must follow its own clause.
        int num = db.delete("t_message", "to_type=? AND to_id=? AND gid=? AND msgseq_server=?", new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid), String.valueOf(this.msgSeq)});
        Logger.i(MessageDao.TAG, "set msg del : " + num);
        return null;
    }
}

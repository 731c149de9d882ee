/*
 * Sets msg_state to 2 on the message in one conversation with a given server sequence.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class SendingFailedMarker implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final double msgSeq;
    final long gid;

    SendingFailedMarker(MessageDao owner, int toType, long toId, double msgSeq, long gid) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.msgSeq = msgSeq;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.markSendingFailed(db);
    }

    /**
     * Sets msg_state to 2 (failed) on the matching row, as SendingAllFailedMarker does for every
     * message still sending. The count is only logged.
     */
    public Void markSendingFailed(SQLiteDatabase db) {
        // The array order to_type, to_id, msgseq_server, gid follows the placeholders. A msgSeq of
        // 8.0 is bound as "8.0".
        String[] arg = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.msgSeq), String.valueOf(this.gid)};
        ContentValues cv = new ContentValues();
        cv.put("msg_state", Integer.valueOf(2));
        // Unlike SendingAllFailedMarker, this does not check the current state, so a matching row
        // in any state becomes 2.
        int count = db.update("t_message", cv, "to_type=? AND to_id=? AND msgseq_server=? AND gid=?", arg);
        Logger.i(MessageDao.TAG, "setSendingMsgFailed update count : " + count);
        return null;
    }
}

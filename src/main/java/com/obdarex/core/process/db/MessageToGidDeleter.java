/*
 * Removes every message of one conversation, keyed by to_type, to_id and gid, and logs the count.
 * Unlike MessageGidDeleter, it keeps rows with the same gid under other to_type or to_id values.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class MessageToGidDeleter implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final long gid;

    MessageToGidDeleter(MessageDao owner, int toType, long toId, long gid) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.deleteByToTypeToIdGid(db);
    }

    public Void deleteByToTypeToIdGid(SQLiteDatabase db) {
        // The int from delete is widened to long only for logging.
        long count = (long)db.delete("t_message", "to_type=? AND to_id=? AND gid=?", new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid)});
        Logger.i(MessageDao.TAG, "deleteMessageByToTypeToIdGid : " + count);
        return null;
    }
}

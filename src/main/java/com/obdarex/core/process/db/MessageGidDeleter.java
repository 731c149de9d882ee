/*
 * Removes every t_message row with the given gid, across all to_type and to_id values, and logs
 * how many went.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class MessageGidDeleter implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final long gid;

    MessageGidDeleter(MessageDao owner, long gid) {
        this.owner = owner;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.deleteByGid(db);
    }

    public Void deleteByGid(SQLiteDatabase db) {
        // db.delete returns an int, widened here only for the log line.
        long num = (long)db.delete("t_message", "gid=?", new String[]{String.valueOf(this.gid)});
        Logger.i(MessageDao.TAG, "deleteMessagesByGid : " + num);
        return null;
    }
}

/*
 * Returns the message with the highest msgseq_server in one conversation, or null if it has none.
 * Unlike the history queries, it applies no filter on deletion mark, type or read state.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import net.sqlcipher.database.SQLiteDatabase;

class LatestMessageFinder implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final int toType;
    final long toId;
    final long gid;

    LatestMessageFinder(MessageDao owner, int toType, long toId, long gid) {
        this.owner = owner;
        this.toType = toType;
        this.toId = toId;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.findLatest(db);
    }

    public JyMessage findLatest(SQLiteDatabase db) {
        Cursor cs = null;
        JyMessage msg = null;
        String[] arg = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid)};

        JyMessage latest;
        try {
            // Sorting descending with limit "1" puts the newest row first. With sequences 4, 9 and
            // 7 it returns 9.
            cs = db.query("t_message", MessageDao.messageColumns, "to_type=? AND to_id=? AND gid=? ", arg, (String)null, (String)null, "msgseq_server DESC", "1");
            if(cs == null) {
                return msg;
            }

            // An empty result gives null.
            if(!cs.moveToFirst()) {
                return msg;
            }

            latest = MessageDao.cursorToMessage(cs);
        } finally {
            if(cs != null) {
                cs.close();
            }

        }

        return latest;
    }
}

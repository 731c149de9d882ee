/*
 * Looks up a message in t_message by its local sequence number and maps the first matching row, or
 * returns null.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import net.sqlcipher.database.SQLiteDatabase;

class LocalSeqMessageFinder implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final long localSeq;

    LocalSeqMessageFinder(MessageDao owner, long localSeq) {
        this.owner = owner;
        this.localSeq = localSeq;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.findByLocalSeq(db);
    }

    public JyMessage findByLocalSeq(SQLiteDatabase db) {
        Cursor cs = null;
        JyMessage missing = null;
        String[] arg = new String[]{String.valueOf(this.localSeq)};

        JyMessage message;
        try {
            // There is no conversation filter and no ORDER BY. The match spans all conversations,
            // and if several rows share the value, the first row the cursor yields is returned.
            cs = db.query("t_message", MessageDao.messageColumns, "msgseq_local=?", arg, (String)null, (String)null, (String)null);
            if(cs == null) {
                return missing;
            }

            // A null cursor and a missing row both give null, so callers cannot tell them apart.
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

/*
 * Loads one message by its _id and maps it with MessageDao.cursorToMessage, returning null when it
 * is absent.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import net.sqlcipher.database.SQLiteDatabase;

class MessageIdFinder implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final long id;

    MessageIdFinder(MessageDao owner, long id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.findById(db);
    }

    public JyMessage findById(SQLiteDatabase db) {
        Cursor cs = null;
        JyMessage missing = null;
        String[] arg = new String[]{String.valueOf(this.id)};

        JyMessage message;
        try {
            // There is no ORDER BY, so the first matching row is used.
            cs = db.query("t_message", MessageDao.messageColumns, "_id=?", arg, (String)null, (String)null, (String)null);
            if(cs == null) {
                return missing;
            }

            // A null cursor and an empty cursor both give null.
            if(!cs.moveToFirst()) {
                return missing;
            }

            message = MessageDao.cursorToMessage(cs);
        } finally {
            // The cursor is closed whether the lookup found a row or returned early.
            if(cs != null) {
                cs.close();
            }

        }

        return message;
    }
}

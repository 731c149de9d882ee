/*
 * Saves one message and returns the same object: a new message is inserted, a stored one has its
 * row updated.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.JyMessage;

import net.sqlcipher.database.SQLiteDatabase;

class MessageSaver implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final JyMessage message;

    MessageSaver(MessageDao owner, JyMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.save(db);
    }

    public JyMessage save(SQLiteDatabase db) {
        // an id of -1 marks a message that is not stored yet
        if(this.message.getMsgId() == -1L) {
            // The new row id is written back, so a second save of the same object takes the update
            // path.
            long id = db.insert("t_message", (String)null, MessageDao.toContentValues(this.message));
            this.message.setMsgId(id);
        } else {
            String[] arg = new String[]{String.valueOf(this.message.getMsgId())};
            // Updates use MessageDao.toUpdateContentValues rather than toContentValues and are
            // keyed only on _id.
            db.update("t_message", MessageDao.toUpdateContentValues(this.message), "_id=?", arg);
        }

        return this.message;
    }
}

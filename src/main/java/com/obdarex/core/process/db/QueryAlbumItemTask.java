/*
 * A database callback that looks up a single t_album row by group, conversation type, peer id and
 * message sequence, then hands it to AlbumProcessCenter's mapper.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * One album item (t_album) of a conversation by its message sequence; null when not stored.
 */
class QueryAlbumItemTask implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter center;
    final long gid;
    final int type;
    final long toId;
    final long msgSeq;

    QueryAlbumItemTask(AlbumProcessCenter center, long gid, int type, long toId, long msgSeq) {
        this.center = center;
        this.gid = gid;
        this.type = type;
        this.toId = toId;
        this.msgSeq = msgSeq;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // Null columns select every column for cursorToAlbum to read; all four keys are bound as
        // strings.
        Cursor cursor = db.query("t_album", null, "gid=? AND to_type=? AND to_id=? AND msg_seq=?",
                new String[]{String.valueOf(gid), String.valueOf(type), String.valueOf(toId), String.valueOf(msgSeq)},
                null, null, null);
        try {
            // Only the first row is mapped if several match, and the finally closes the cursor
            // after mapping has run.
            return cursor.moveToFirst() ? center.cursorToAlbum(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}

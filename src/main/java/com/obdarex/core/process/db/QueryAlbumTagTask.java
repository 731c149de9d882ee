/*
 * A database callback that reads a single t_albumtag row by group, conversation type, peer id and
 * tag sequence, and maps it with AlbumProcessCenter.cursorToAlbumTag.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * One photo tag (t_albumtag) of a conversation by its tag sequence; null when not stored.
 */
class QueryAlbumTagTask implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter center;
    final long gid;
    final int type;
    final long toId;
    final long tagSeq;

    QueryAlbumTagTask(AlbumProcessCenter center, long gid, int type, long toId, long tagSeq) {
        this.center = center;
        this.gid = gid;
        this.type = type;
        this.toId = toId;
        this.tagSeq = tagSeq;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // All columns are selected for the mapper, and tag_seq, not msg_seq, is the sequence key
        // here.
        Cursor cursor = db.query("t_albumtag", null, "gid=? AND to_type=? AND to_id=? AND tag_seq=?",
                new String[]{String.valueOf(gid), String.valueOf(type), String.valueOf(toId), String.valueOf(tagSeq)},
                null, null, null);
        try {
            // If several rows match, only the first is mapped; the cursor closes in finally after
            // mapping.
            return cursor.moveToFirst() ? center.cursorToAlbumTag(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}

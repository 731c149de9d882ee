/*
 * A database callback that returns the latest album items of one conversation as ChatVideoMessage
 * objects. Each is built by AlbumProcessCenter.cursorToAlbum from a full t_album row.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.ChatVideoMessage;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation's newest album items (t_album), newest first, at most limit of them.
 */
class QueryAlbumListTask implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter center;
    final long gid;
    final int type;
    final long toId;
    final int limit;

    QueryAlbumListTask(AlbumProcessCenter center, long gid, int type, long toId, int limit) {
        this.center = center;
        this.gid = gid;
        this.type = type;
        this.toId = toId;
        this.limit = limit;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // Never null: with no match the result is an empty list.
        List<ChatVideoMessage> items = new ArrayList<>();
        // Descending msg_seq plus the SQL LIMIT keeps the highest sequences: with limit 20 and 50
        // stored rows, the top 20 come back. In SQLite a limit of 0 returns no rows and a negative
        // limit returns all of them.
        Cursor cursor = db.query("t_album", null, "gid=? AND to_type=? AND to_id=?",
                new String[]{String.valueOf(gid), String.valueOf(type), String.valueOf(toId)},
                null, null, "msg_seq DESC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                items.add(center.cursorToAlbum(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}

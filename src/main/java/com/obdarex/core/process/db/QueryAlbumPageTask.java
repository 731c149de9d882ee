/*
 * A database callback that pages through one conversation's t_album rows on one side of a known
 * message sequence. Each row is mapped through AlbumProcessCenter.cursorToAlbum, and backhead
 * chooses both the side and the sort direction.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.ChatVideoMessage;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a conversation's album items (t_album) next to msgSeq: the older ones, newest first,
 * when backhead; else the newer ones, oldest first. At most limit of them.
 */
class QueryAlbumPageTask implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter center;
    final boolean backhead;
    final long gid;
    final int type;
    final long toId;
    final long msgSeq;
    final int limit;

    QueryAlbumPageTask(AlbumProcessCenter center, boolean backhead, long gid, int type, long toId, long msgSeq, int limit) {
        this.center = center;
        this.backhead = backhead;
        this.gid = gid;
        this.type = type;
        this.toId = toId;
        this.msgSeq = msgSeq;
        this.limit = limit;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // An empty list, not null, when nothing lies past msgSeq.
        List<ChatVideoMessage> items = new ArrayList<>();
        // backhead sets both the comparison and the order, so the rows nearest msgSeq come first.
        // With msgSeq 100 and limit 3, backhead gives 99, 98, 97, and otherwise 101, 102, 103,
        // where those sequences exist. The msgSeq row itself is excluded either way.
        Cursor cursor = db.query("t_album", null, "gid=? AND to_type=? AND to_id=? AND msg_seq" + (backhead ? "<?" : ">?"),
                new String[]{String.valueOf(gid), String.valueOf(type), String.valueOf(toId), String.valueOf(msgSeq)},
                null, null, backhead ? "msg_seq DESC" : "msg_seq ASC", String.valueOf(limit));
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

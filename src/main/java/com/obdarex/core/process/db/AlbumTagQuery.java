/*
 * Reads every t_albumtag row that matches a group id, target type, target id and image sequence,
 * and converts each row through AlbumProcessCenter.cursorToAlbumTag. The four key values are fixed
 * at construction, and execute runs the query when LockableDatabase invokes the callback.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumTagQuery implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter dao;
    final long groupId;
    final int toType;
    final long toId;
    final long imgSeq;
    AlbumTagQuery(AlbumProcessCenter dao, long groupId,int toType,long toId,long imgSeq){
        this.dao = dao;
        this.groupId = groupId;
        this.toType = toType;
        this.toId = toId;
        this.imgSeq = imgSeq;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return queryAlbumTags(db);
    }
    public List<JyAlbumTag> queryAlbumTags(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // All four conditions are ANDed and bound as string arguments in gid, to_type, to_id,
            // img_seq order, matching the argument array below.
            StringBuilder where = new StringBuilder();
            where.append("gid").append("=? AND ").append("to_type").append("=? AND ")
                    .append("to_id").append("=? AND ").append("img_seq").append("=?");
            cursor = db.query("t_albumtag", null, where.toString(),
                    new String[]{String.valueOf(groupId),String.valueOf(toType),String.valueOf(toId),String.valueOf(imgSeq)}, null, null, null);
            // Returns null, not an empty list, when there is no cursor or no matching row, so
            // callers must check for null.
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                List<JyAlbumTag> ret = new ArrayList<>(cursor.getCount());
                do {
                    ret.add(dao.cursorToAlbumTag(cursor));
                } while (cursor.moveToNext());

                return ret;
            }
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

}

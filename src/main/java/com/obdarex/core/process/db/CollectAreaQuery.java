/*
 * Pages through t_collect newest first, returning up to count FavoriteItem rows ordered by time
 * descending. When recent is true it starts from the newest row; otherwise it takes only rows
 * strictly older than beforeTime. Rows are mapped by CollectDao.fromCursor, and the result is an
 * empty list, never null, when nothing matches.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class CollectAreaQuery implements LockableDatabase.DatabaseCallback {
    final CollectDao dao;
    final boolean recent;
    final long beforeTime;
    final int count;
    CollectAreaQuery(CollectDao dao,boolean recent,long beforeTime,int count){
        this.dao = dao;
        this.recent = recent;
        this.beforeTime = beforeTime;
        this.count = count;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return queryAreaCollects(db);
    }
    public List<FavoriteItem> queryAreaCollects(SQLiteDatabase db) {
        List<FavoriteItem> ret = null;
        Cursor cursor = null;
        try {
            String selection = null;
            String[] selectionArgs = null;
            // Example: recent false, beforeTime 1000 and count 20 give WHERE time<1000 ORDER BY
            // time DESC LIMIT 20. Passing the oldest time from one page as beforeTime fetches the
            // next page. When recent is true, beforeTime is ignored.
            if (!recent) {
                selection = "time<? ";
                selectionArgs = new String[] {String.valueOf(beforeTime)};
            }

            // The limit is passed as a string. Because the comparison is strict, a row whose time
            // equals beforeTime is excluded.
            cursor = db.query("t_collect",CollectDao.COLUMNS, selection, selectionArgs, null, null, "time DESC", String.valueOf(count));
            if (null == cursor) {
                return new ArrayList<FavoriteItem>();
            }
            if (cursor.moveToFirst()) {
                ret = new ArrayList<FavoriteItem>(cursor.getCount());
                do {
                    ret.add(dao.fromCursor(cursor));
                } while (cursor.moveToNext());
            } else {
                ret = new ArrayList<FavoriteItem>();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return  ret;
    }


}

/*
 * Loads every t_collect row with CollectDao.COLUMNS, with no filter or ordering, and maps each
 * through CollectDao.fromCursor. It returns an empty list, never null, when the cursor is missing
 * or the table is empty.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class CollectListQuery implements LockableDatabase.DatabaseCallback {
    final CollectDao dao;
    CollectListQuery(CollectDao dao){
        this.dao = dao;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return queryCollects(db);
    }
    public List<FavoriteItem> queryCollects(SQLiteDatabase db) {
        List<FavoriteItem> ret = null;
        Cursor cursor = null;
        try {
            cursor = db.query("t_collect", CollectDao.COLUMNS, null, null,null,null,null);
            if (null == cursor) {
                return new ArrayList<FavoriteItem>();
            }
            if (cursor.moveToFirst()) {
                // Pre-sized to the cursor's row count.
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

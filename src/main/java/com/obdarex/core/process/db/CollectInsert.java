/*
 * Writes one favorite to t_collect as an upsert by favid. It first queries for an existing row,
 * then updates that row or inserts a new one, and logs the resulting count. It runs as a
 * LockableDatabase callback and always returns null.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class CollectInsert implements LockableDatabase.DatabaseCallback {
    final CollectDao dao;
    final long favId;
    final int type;
    final String extra;
    final long time;
    CollectInsert(CollectDao dao,long favId,int type,String extra,long time){
        this.dao = dao;
        this.favId = favId;
        this.type = type;
        this.extra = extra;
        this.time = time;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return insertCollect(db);
    }
    public Void insertCollect(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String[] args = new String[]{String.valueOf(favId)};
            cursor = db.query("t_collect", CollectDao.COLUMNS, "favid=?", args, null, null, null);
            ContentValues values = new ContentValues();
            values.put("favid", favId);
            values.put("type", type);
            values.put("extra", extra);
            values.put("time", time);
            // On the update path count holds the number of rows updated. On the insert path it
            // holds the new row id, or -1 if the insert failed, so the logged number means
            // different things.
            long count = 0;
            // A null cursor is treated like no existing row, so the item is inserted.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The update uses the same favid condition, so every row sharing that favid
                    // gets the new type, extra and time.
                    count = db.update("t_collect", values, "favid=?", new String[]{String.valueOf(favId)});
                } else {
                    count = db.insert("t_collect", null, values);
                }
            } else {
                count = db.insert("t_collect", null, values);
            }
            Logger.d(CollectDao.TAG, "insertCollectItem count : " + count);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

}

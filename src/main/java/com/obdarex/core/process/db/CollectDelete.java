/*
 * Removes every t_collect row whose favid matches when LockableDatabase runs this callback, and
 * always returns null.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

class CollectDelete implements LockableDatabase.DatabaseCallback {
    final CollectDao dao;
    final long favId;
    CollectDelete(CollectDao dao,long favId){
        this.dao = dao;
        this.favId = favId;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return deleteCollect(db);
    }
    /**
     * Deleting a favid that has no row changes nothing and raises no error.
     */
    public Void deleteCollect(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            db.delete("t_collect", "favid=?", new String[]{String.valueOf(favId)});
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

}

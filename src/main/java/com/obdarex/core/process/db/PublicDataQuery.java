package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads the long stored under one key of t_publicdata; 0 when the key has no row.
 */
final class PublicDataQuery implements LockableDatabase.DatabaseCallback {
    final String key;

    PublicDataQuery(String key) {
        this.key = key;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        Cursor cs = db.query("t_publicdata", PublicDataStore.PROJECTION, "key_data=?", new String[]{key}, null, null, null);
        try {
            return cs != null && cs.moveToFirst() ? cs.getLong(cs.getColumnIndex("value_data")) : 0L;
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
    }
}

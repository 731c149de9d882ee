/*
 * Database-callback form of PublicDataStore.upsertLong: writes one long under a key in
 * t_publicdata. It updates the row found by key or inserts a new one, and returns null on every
 * path. It has no empty-key check; PublicDataStore.setValueForKey filters that before creating it.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

final class PublicDataUpsert implements LockableDatabase.DatabaseCallback {
    final String key;
    final long value;

    PublicDataUpsert(String key, long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.upsert(db);
    }

    public Long upsert(SQLiteDatabase db) {
        Cursor cs = null;

        try {
            String[] dbValue = new String[]{key};
            cs = db.query("t_publicdata", PublicDataStore.PROJECTION, "key_data=?", dbValue, (String)null, (String)null, (String)null);
            if(cs != null && cs.moveToFirst()) {
                // The row is updated by its _id, and key_data is rewritten with the same key. For
                // example, key "lastpulltime_msgs" keeps its row and only value_data changes.
                long id = cs.getLong(cs.getColumnIndex("_id"));
                ContentValues cv = new ContentValues();
                cv.put("key_data", key);
                cv.put("value_data", Long.valueOf(value));
                String[] arg = new String[]{String.valueOf(id)};
                db.update("t_publicdata", cv, "_id=?", arg);
            } else {
                ContentValues cv = new ContentValues();
                cv.put("key_data", key);
                cv.put("value_data", Long.valueOf(value));
                // A null cursor or no matching row leads to an insert.
                db.insert("t_publicdata", (String)null, cv);
            }
        } finally {
            if(cs != null) {
                cs.close();
            }

        }

        return null;
    }
}

/*
 * Stores long values by string key in t_publicdata. Callers holding a LockableDatabase use
 * getValueForKey and setValueForKey, which run PublicDataQuery or PublicDataUpsert through
 * runInTransaction. Code that already has a handle can call upsertLong directly. These three
 * methods ignore an empty or null key.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

public class PublicDataStore {
    private static final String TAG = PublicDataStore.class.getSimpleName();
    /**
     * The column list is shared with PublicDataUpsert, which reads _id from it.
     */
    static final String[] PROJECTION;

    /**
     * Looks up the key, then updates the matching row by _id or inserts a new one. If more than
     * one row holds the key, only the first one returned is updated.
     */
    public static void upsertLong(SQLiteDatabase db, String key, long val) {
        if(!TextUtils.isEmpty(key)) {
            Cursor cs = null;

            try {
                String[] dbValue = new String[]{key};
                cs = db.query("t_publicdata", PROJECTION, "key_data=?", dbValue, (String)null, (String)null, (String)null);
                if(cs != null && cs.moveToFirst()) {
                    long id = cs.getLong(cs.getColumnIndex("_id"));
                    ContentValues cv = new ContentValues();
                    cv.put("key_data", key);
                    cv.put("value_data", Long.valueOf(val));
                    String[] arg = new String[]{String.valueOf(id)};
                    db.update("t_publicdata", cv, "_id=?", arg);
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("key_data", key);
                    cv.put("value_data", Long.valueOf(val));
                    db.insert("t_publicdata", (String)null, cv);
                }
            } finally {
                if(cs != null) {
                    cs.close();
                }

            }

        }
    }

    /**
     * Returns 0 for an empty key and for any exception. A null result would fail on unboxing
     * inside the try and also give 0, so a 0 cannot be told apart from a stored zero.
     */
    static long getValueForKey(LockableDatabase helper, String key) {
        long result = 0L;
        if(TextUtils.isEmpty(key)) {
            return result;
        }


        try {
            Long val = (Long)helper.runInTransaction(false, new PublicDataQuery(key));
            return val.longValue();
        } catch (Exception e) {
            Logger.e(TAG, "getValueForKey : " + e);
            return 0;
        }
    }

    /**
     * Failures are logged and swallowed, so a caller such as MessageListReplacer cannot tell
     * whether the value was stored.
     */
    public static void setValueForKey(LockableDatabase helper, String key, long val) {
        if(!TextUtils.isEmpty(key)) {
            try {
                helper.runInTransaction(false, new PublicDataUpsert(key, val));
            } catch (Exception e) {
                Logger.e(TAG, "setValueForKey : " + e);
            }

        }
    }

    static {
        PROJECTION = new String[]{"_id", "key_data", "value_data"};
    }
}

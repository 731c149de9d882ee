/*
 * Upserts one long value by key into the public-data table. It queries for a row with the key,
 * updates that row by _id if one exists, and inserts a new row otherwise. PublicData.setLongValue
 * runs it through LockableDatabase.execute without starting a transaction of its own.
 */
package com.obdarex.core.resource.data;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

final class SetLongValueOperation implements LockableDatabase.Operation<Long> {
    final long value;
    final String key;

    SetLongValueOperation(String key, long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Long run(SQLiteDatabase database) {
        return upsert(database);
    }

    /**
     * The query and the write form one unit only when a surrounding transaction, such as the
     * classify save, encloses them. The result stays null, so callers get no row id or count.
     */
    public Long upsert(SQLiteDatabase db) {
        Long result = null;
        Cursor cursor = null;
        try {
            String selection = PublicData.COLUMN_KEY + "=?";
            String[] selectionArgs = new String[] { key };
            cursor = db.query(PublicData.TABLE_PUBLICDATA, PublicData.COLUMNS,
                    selection, selectionArgs, null, null, null);
            // If several rows share the key, only the first one returned is updated.
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(PublicData.COLUMN_ID);
                long id = cursor.getLong(idIndex);
                ContentValues updateEntries = new ContentValues();
                updateEntries.put(PublicData.COLUMN_KEY, key);
                updateEntries.put(PublicData.COLUMN_VALUE, value);
                db.update(PublicData.TABLE_PUBLICDATA, updateEntries,
                        "_id=?", new String[] { String.valueOf(id) });
            } else {
                ContentValues addEntries = new ContentValues();
                addEntries.put(PublicData.COLUMN_KEY, key);
                addEntries.put(PublicData.COLUMN_VALUE, value);
                db.insert(PublicData.TABLE_PUBLICDATA, null, addEntries);
            }
        } finally {
            // Closing in finally releases the cursor even when the update or insert throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}

package com.obdarex.core.resource.data;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads the long stored under one key of the public data table; 0 when the key has no row.
 */
final class GetLongValueOperation implements LockableDatabase.Operation<Long> {
    final String key;

    GetLongValueOperation(String key) {
        this.key = key;
    }

    @Override
    public Long run(SQLiteDatabase db) {
        Cursor cursor = db.query(PublicData.TABLE_PUBLICDATA, PublicData.COLUMNS,
                PublicData.COLUMN_KEY + "=?", new String[] { key }, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst()
                    ? cursor.getLong(cursor.getColumnIndex(PublicData.COLUMN_VALUE)) : 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

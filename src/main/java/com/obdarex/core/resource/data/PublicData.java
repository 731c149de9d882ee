/*
 * Reads and writes long values by key in the public-data key/value table, using LockableDatabase
 * operations. Neither helper starts a transaction, so inside a transactional execute on the same
 * thread their writes join that transaction. Errors are logged and swallowed: getLongValue then
 * returns 0, and setLongValue returns without signalling failure.
 */
package com.obdarex.core.resource.data;

import android.text.TextUtils;

import com.obdarex.core.log.Logger;

public class PublicData {
    private static final String TAG = PublicData.class.getSimpleName();

    public static final String TABLE_PUBLICDATA = "t_publicdata";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEY = "key_data";
    public static final String COLUMN_VALUE = "value_data";

    public static final String[] COLUMNS = { COLUMN_ID, COLUMN_KEY, COLUMN_VALUE };

    // 缓存最后请求时间
    public static final String KEY_RESOURCE_LASTACCESSTIME = "resource_lastaccesstime";

    // 缓存最后保存时间
    public static final String KEY_RESOURCE_LASTCACHETTIME = "resource_lastcachetime";

    public static long getLongValue(LockableDatabase lockableDatabase, String key) {
        long result = 0;
        // A null or empty key returns 0 without touching the database, the same value a failed
        // read gives.
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        try {
            // If the operation yields null, unboxing throws, and the catch leaves the result at 0.
            result = lockableDatabase.execute(false, new GetLongValueOperation(
                    key));
        } catch (Exception e) {
            Logger.e(TAG, "getValueForKey : " + e);
        }
        return result;
    }

    public static void setLongValue(LockableDatabase lockableDatabase,
            String key, long value) {
        // A null or empty key is ignored and nothing is written.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            lockableDatabase.execute(false, new SetLongValueOperation(key,
                    value));
        } catch (Exception e) {
            Logger.e(TAG, "setValueForKey : " + e);
        }
    }

}

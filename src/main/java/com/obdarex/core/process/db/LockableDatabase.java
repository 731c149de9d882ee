/*
 * Wraps an SQLCipher encrypted database so that data-access code runs its work as callbacks
 * against one shared handle. open() must come before runInTransaction, because it builds the
 * helper and the writable handle that every callback receives, and close() releases both. A
 * per-thread flag lets the outermost call own a transaction, so nested calls on the same thread
 * join it instead of starting their own.
 */
package com.obdarex.core.process.db;

import android.content.Context;
import android.util.Log;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

public class LockableDatabase {
    private static final String TAG = LockableDatabase.class.getSimpleName();

    private DbOpenHelper dbHelper;
    private SQLiteDatabase database;
    private String databaseName;
    /**
     * Non-null only while this thread owns a transaction begun by runInTransaction. It is cleared
     * in the outer finally, so the thread can start a new transaction on a later call even if
     * beginTransaction or the callback threw.
     */
    private ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
    private Context context;

    public LockableDatabase(Context context, String dbName) {
        this.context = context.getApplicationContext();
        this.databaseName = dbName;
    }

    public void open() {
        dbHelper = new DbOpenHelper(context, databaseName);
        database = dbHelper.getWritableDatabase("YOUR_DATABASE_PASSPHRASE");
    }

    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
            database = null;
        }
    }

	/*
     * Methods regarding the database's transaction lifecycle
	 */

    public <T> T runInTransaction(boolean intraTransaction, DatabaseCallback callback) throws Exception {
        // A transaction starts only when one is requested and none is open on this thread. With
        // intraTransaction false, or inside an outer call, the callback just runs on the shared
        // handle, and any outer owner decides whether to commit or roll back.
        boolean shouldRunInTransaction = intraTransaction && inTransaction.get() == null;

        try {
            // Read once, so both timing branches below see the same setting even if the flag
            // changes meanwhile.
            boolean debug = Logger.debug;

            if (shouldRunInTransaction) {
                inTransaction.set(true);
                database.beginTransaction();
            }

            try {
                T result = (T) callback.execute(database);

                if (shouldRunInTransaction) {
                    // Marking success before endTransaction makes it commit. If execute throws,
                    // this line is skipped and endTransaction rolls the work back.
                    database.setTransactionSuccessful();
                }

                return result;
            } finally {
                if (shouldRunInTransaction) {
                    // Only endTransaction is timed. For example, a start of 1000 and an end of
                    // 1012 logs "took 12ms".
                    long startTimeForDebugging = 0;

                    if (debug) {
                        startTimeForDebugging = System.currentTimeMillis();
                    }

                    database.endTransaction();
                    if (debug) {
                        long endTimeForDebugging = System.currentTimeMillis();
                        long resultTime = endTimeForDebugging - startTimeForDebugging;
                        Log.v(TAG, "LockableDatabase: Transaction ended, took " + Long.toString(resultTime) + "ms");
                    }
                }
            }
        } finally {
            if (shouldRunInTransaction) {
                inTransaction.set(null);
            }
        }
    }

    public interface DatabaseCallback<T> {
        T execute(SQLiteDatabase database);
    }

}

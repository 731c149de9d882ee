/*
 * Opens the SQLCipher resource database through ResourceDatabaseHelper and runs operations against
 * it. Callers wrap their work in an Operation and pass it to execute, which can begin a
 * transaction. A thread-local flag makes nested transactional calls on the same thread join the
 * outer transaction instead of starting their own, so only the outermost call commits or rolls
 * back. open must be called before execute, because the database field is set there.
 */
package com.obdarex.core.resource.data;

import android.content.Context;
import android.util.Log;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * LockableDatabase 封住了对SQLite数据库的访问操作
 */
public class LockableDatabase {
    private static final String TAG = LockableDatabase.class.getSimpleName();

    /**
     * Non-null only while the current thread is inside the outermost transactional execute.
     */
    private ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

    private Context context;

    private ResourceDatabaseHelper helper;

    private SQLiteDatabase database;

    public LockableDatabase(Context context) {
        // Keeps the application context, so holding this object does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void open() {
        helper = new ResourceDatabaseHelper(context);
        // getWritableDatabase runs the helper's onCreate or onUpgrade when the file is new or its
        // version differs.
        database = helper.getWritableDatabase("DATABASE_PASSWORD_PLACEHOLDER");

    }

    public <T> T execute(boolean transactional, Operation op)
            throws Exception {
        // For example, saveClassifies calls execute(true), and inside it PublicData.setLongValue
        // calls execute(false). The inner call starts nothing and its writes belong to the outer
        // transaction; a nested execute(true) behaves the same way.
        boolean transactionStarted = (transactional && (inTransaction.get() == null));
        try {
            boolean verbose = Logger.isDebug;

            if (transactionStarted) {
                inTransaction.set(true);
                database.beginTransaction();
            }
            try {
                T result = (T) op.run(database);

                if (transactionStarted) {
                    // Marked successful only when run returns normally; if it throws,
                    // endTransaction rolls the transaction back.
                    database.setTransactionSuccessful();
                }

                return result;
            } finally {
                if (transactionStarted) {
                    long startTime = 0;
                    if (verbose) {
                        startTime = System.currentTimeMillis();
                    }

                    database.endTransaction();

                    if (verbose) {
                        long useTime = (System.currentTimeMillis() - startTime);
                        Log.v(TAG,
                                "LockableDatabase: Transaction ended, took "
                                        + Long.toString(useTime) + "ms");
                    }
                }
            }
        } finally {
            // The outer finally clears the flag even if beginTransaction or endTransaction throws,
            // so the thread is not left marked as inside a transaction.
            if (transactionStarted) {
                inTransaction.set(null);
            }
        }
    }

    public static abstract interface Operation<T> {
        public abstract T run(SQLiteDatabase sqLiteDatabase);
    }
}

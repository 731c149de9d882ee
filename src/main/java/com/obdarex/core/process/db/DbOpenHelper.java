/*
 * Opens the app's SQLCipher database at schema version 2. On first use it creates all tables
 * through TableSchemas; it migrates a version 1 database in place. onCreate also stamps the
 * first-install time in PublicDataStore. Each private helper applies TableSchemas steps for one
 * table, and onUpgrade reuses two of them to build tables during migration.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context, String name) {
        // Version 2 here is what makes the helper call onUpgrade for a version 1 database. The
        // null argument means no custom cursor factory.
        super(context, name, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAlbumSchema(db);
        createUnreadSchema(db);
        createIndexSchema(db);
        createCollectSchema(db);
        createMessageSchema(db);
        createGroupSchema(db);
        createUserSchema(db);
        createMediaSchema(db);
        createUnreadIndexSchema(db);
        createAuditSchema(db);
        createTagSchema(db);
        createFeedSchema(db);
        // Runs only when the database is first created, so the stored value marks first install,
        // in milliseconds since the epoch.
        PublicDataStore.upsertLong(db, "time_firstinstall", System.currentTimeMillis());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only oldVersion 1 is handled; any other old version passes through with no schema
        // change.
        if (oldVersion == 1) {
            // ALTER TABLE ADD COLUMN leaves existing rows with NULL in each new column.
            db.execSQL("ALTER TABLE t_album ADD COLUMN content TEXT;");
            db.execSQL("ALTER TABLE t_album ADD COLUMN msg_type INTEGER;");
            db.execSQL("ALTER TABLE t_message ADD COLUMN file_local_url TEXT;");
            db.execSQL("ALTER TABLE t_message ADD COLUMN file_uploadid TEXT;");

            // The group-user table is dropped, then built again from TableSchemas.GroupUserTable
            // by createCollectSchema, so its previous rows are gone.
            db.execSQL("DROP TABLE IF EXISTS t_group_user");
            createCollectSchema(db);

            // t_unread is rebuilt in four steps: rename the old table, create the new t_unread via
            // createUnreadIndexSchema, copy the listed columns across, then drop the renamed copy.
            // The copy must come before the drop, and every listed column must exist in both
            // tables.
            db.execSQL("ALTER TABLE t_unread RENAME TO unread_tmp;");
            createUnreadIndexSchema(db);
            db.execSQL("INSERT INTO t_unread(_id,totype,toid,gid,unread_count,lastread_msgseq," +
                    "newest_msgseq,not_see,time)" +
                    " SELECT _id,totype,toid,gid,unread_count,lastread_msgseq,newest_msgseq,not_see,time" +
                    " FROM unread_tmp;");
            db.execSQL("DROP TABLE IF EXISTS unread_tmp");

            // With a null where clause, the update applies to every t_group row, setting
            // groupuser_lastaccesstime to 0.
            ContentValues userLat = new ContentValues();
            userLat.put("groupuser_lastaccesstime", 0);
            db.update("t_group", userLat, null, null);
        }
    }


    /**
     * Applies the TableSchemas.UserTable steps. In each helper here, the table acted on is the one
     * named inside the body, not the one in the method name.
     */
    private void createAlbumSchema(SQLiteDatabase dbInstance) {
        TableSchemas.UserTable.createTable(dbInstance);
        TableSchemas.UserTable.dropTable(dbInstance);
    }

    private void createIndexSchema(SQLiteDatabase dbInstance) {
        TableSchemas.MessageTable.createTable(dbInstance);
        TableSchemas.MessageTable.createIndex(dbInstance);
    }

    private void createCollectSchema(SQLiteDatabase dbInstance) {
        TableSchemas.GroupUserTable.createTable(dbInstance);
        TableSchemas.GroupUserTable.createIndex(dbInstance);
    }

    private void createUnreadSchema(SQLiteDatabase dbInstance) {
        TableSchemas.GroupTable.createTable(dbInstance);
        TableSchemas.GroupTable.dropTable(dbInstance);
    }

    private void createMessageSchema(SQLiteDatabase dbInstance) {
        TableSchemas.AlbumTable.createTable(dbInstance);
        TableSchemas.AlbumTable.createIndex(dbInstance);
    }

    private void createGroupSchema(SQLiteDatabase dbInstance) {
        TableSchemas.PublicDataTable.createTable(dbInstance);
        TableSchemas.PublicDataTable.dropTable(dbInstance);
    }

    private void createUserSchema(SQLiteDatabase dbInstance) {
        TableSchemas.InviteTable.createTable(dbInstance);
        TableSchemas.InviteTable.dropTable(dbInstance);
    }

    private void createMediaSchema(SQLiteDatabase dbInstance) {
        TableSchemas.AuditTable.createTable(dbInstance);
        TableSchemas.AuditTable.dropTable(dbInstance);
    }

    private void createUnreadIndexSchema(SQLiteDatabase dbInstance) {
        TableSchemas.UnreadTable.createTable(dbInstance);
        TableSchemas.UnreadTable.dropTable(dbInstance);
    }

    private void createAuditSchema(SQLiteDatabase dbInstance) {
        TableSchemas.CollectTable.createTable(dbInstance);
        TableSchemas.CollectTable.dropTable(dbInstance);
    }

    /**
     * The only helper that runs just a createTable step, with no second step.
     */
    private void createTagSchema(SQLiteDatabase dbInstance) {
        TableSchemas.FeedSendTable.createTable(dbInstance);
    }

    private void createFeedSchema(SQLiteDatabase dbInstance) {
        TableSchemas.FeedNotifyTable.createTable(dbInstance);
        TableSchemas.FeedNotifyTable.createIndex(dbInstance);
    }

}

/*
 * Holds the CREATE TABLE and CREATE INDEX statements for the encrypted SQLCipher database, with
 * one static nested class per table, each running its SQL directly on the handle it is given.
 * Nothing here checks for an existing table, so each createTable is meant for a fresh database and
 * raises an SQL error if its table already exists. Each createIndex refers to its table, so it
 * must run after the matching createTable. Column names must match what the data-access code reads
 * and writes, as MessageDao does for t_message.
 */
package com.obdarex.core.process.db;

import net.sqlcipher.database.SQLiteDatabase;

public class TableSchemas {

    /**
     * gid is TEXT here while the other tables declare it INTEGER. Under SQLite affinity rules, a
     * numeric gid bound to this column is stored as text.
     */
    public static final class FeedSendTable {
        public static void createTable(SQLiteDatabase db) {
            String SQL_CREATE_TABLE = "CREATE TABLE t_feedsend (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "gid TEXT," +
                    "type INTEGER," +
                    "identifyid INTEGER," +
                    "retry INTEGER," +
                    "content TEXT);";
            db.execSQL(SQL_CREATE_TABLE);
        }
    }

    public static final class CollectTable {
        public static void createTable(SQLiteDatabase db) {
            // time defaults to 0, so a row inserted without it reads back 0 rather than null.
            String SQL_CREATE_TABLE = "CREATE TABLE t_collect (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "favid INTEGER," +
                    "type INTEGER," +
                    "extra TEXT," +
                    "time INTEGER DEFAULT 0);";
            db.execSQL(SQL_CREATE_TABLE);
        }

        public static void dropTable(SQLiteDatabase db) {
        }
    }

    public static final class FeedNotifyTable {

        public static void createTable(SQLiteDatabase db) {
            String SQL_CREATE_TABLE = "CREATE TABLE t_feednotify (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "gid INTEGER," +
                    "news_id INTEGER," +
                    "uid INTEGER," +
                    "to_uid INTEGER," +
                    "type INTEGER," +
                    "isread INTEGER," +
                    "content TEXT," +
                    "createTime INTEGER);";
            db.execSQL(SQL_CREATE_TABLE);

        }

        /**
         * gid leads the index, so lookups by gid, or by gid with a createTime range or ordering,
         * can use it. A query on createTime alone cannot.
         */
        public static void createIndex(SQLiteDatabase db) {
            String SQL_CREATE_INDEX = "CREATE INDEX feednotify_index ON t_feednotify(gid,createTime);";
            db.execSQL(SQL_CREATE_INDEX);
        }
    }

    public static final class UnreadTable {
        public static void createTable(SQLiteDatabase db) {
            // The target columns are spelled totype and toid, without the underscores used in
            // t_message, so queries against this table must use these names. The two sequence
            // columns are DOUBLE, like msgseq_server in t_message.
            String SQL_CREATE_TABLE = "CREATE TABLE t_unread (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "totype INTEGER," +
                    "toid INTEGER," +
                    "gid INTEGER," +
                    "unread_count INTEGER," +
                    "lastread_msgseq DOUBLE," +
                    "newest_msgseq DOUBLE," +
                    "not_see INTEGER," +
                    "time INTEGER" +
                    ");";
            db.execSQL(SQL_CREATE_TABLE);
        }

        public static void dropTable(SQLiteDatabase db) {
        }
    }

    public static final class PublicDataTable {

        public static void createTable(SQLiteDatabase db) {
            // key_data has no UNIQUE constraint, so the same key can appear on several rows.
            // value_data reads 0 when an insert omits it.
            String SQL_CREATE_TABLE = "CREATE TABLE t_publicdata (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "key_data TEXT," +
                    "value_data INTEGER DEFAULT 0);";
            db.execSQL(SQL_CREATE_TABLE);
        }

        public static void dropTable(SQLiteDatabase db) {
        }
    }

    public static final class AuditTable {

        public static void createTable(SQLiteDatabase db) {
            // pid INTEGER PRIMARY KEY without AUTOINCREMENT aliases the rowid. An insert can
            // supply pid itself; if it is omitted, SQLite picks one above the current largest and
            // may reuse the id of a deleted top row.
            String SQL_CREATE_TABLE = "CREATE TABLE t_audittable (" +
                    "pid INTEGER PRIMARY KEY, " +
                    "gid INTEGER, " +
                    "uid INTEGER, " +
                    "to_uid INTEGER, " +
                    "verify_type INTEGER, " +
                    "group_name TEXT, " +
                    "avatarType INTEGER," +
                    "avatar TEXT," +
                    "username TEXT, " +
                    "content TEXT, " +
                    "status INTEGER, " +
                    "createDt INTEGER, " +
                    "updateDt INTEGER" +
                    ");";

            db.execSQL(SQL_CREATE_TABLE);

        }

        public static void dropTable(SQLiteDatabase db) {
        }
    }

    public static final class InviteTable {

        public static void createTable(SQLiteDatabase db) {
            // _id uses AUTOINCREMENT, so SQLite never hands out the id of a deleted row again.
            // None of the other columns declares a default, so an unset column reads back null.
            String SQL_CREATE_TABLE = "CREATE TABLE t_invitetable (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "gid INTEGER," +
                    "uid INTEGER," +
                    "to_uid INTEGER," +
                    "verify INTEGER, " +
                    "verify_type INTEGER, " +
                    "status INTEGER," +
                    "group_name TEXT," +
                    "group_size INTEGER," +
                    "invite_username TEXT," +
                    "avatarType INTEGER," +
                    "avatar TEXT," +
                    "is_del INTEGER," +
                    "createDt INTEGER," +
                    "updateDt INTEGER" +
                    ");";

            db.execSQL(SQL_CREATE_TABLE);
        }

        public static void dropTable(SQLiteDatabase db) {
        }
    }

    public static final class AlbumTable {

        public static void createTable(SQLiteDatabase db) {
            // Creates t_album and t_albumtag in one call and opens no transaction itself, so if
            // the second execSQL fails, the first table stays unless the caller's own transaction
            // rolls it back. longitude and latitude are INTEGER here; under INTEGER affinity, a
            // fractional coordinate cannot convert without loss and is kept as REAL.
            String SQL_CREATE_ALBUM = "CREATE TABLE t_album (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "to_type INTEGER," +
                    "to_id INTEGER," +
                    "gid INTEGER," +
                    "uid INTEGER," +
                    "msg_seq INTEGER," +
                    "image_url TEXT," +
                    "image_local_url TEXT," +
                    "image_addr TEXT," +
                    "image_size TEXT," +
                    "sound_url TEXT," +
                    "sound_local_url TEXT," +
                    "sound_len INTEGER," +
                    "longitude INTEGER," +
                    "latitude INTEGER," +
                    "insert_time INTEGER," +
                    "content TEXT," +
                    "msg_type INTEGER" +
                    ");";
            db.execSQL(SQL_CREATE_ALBUM);

            String SQL_CREATE_ALBUMTAG = "CREATE TABLE t_albumtag (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "to_type INTEGER," +
                    "to_id INTEGER," +
                    "gid INTEGER," +
                    "tag_id INTEGER," +
                    "img_seq INTEGER," +
                    "tag_seq INTEGER," +
                    "uid INTEGER," +
                    "x DOUBLE," +
                    "y DOUBLE," +
                    "tag TEXT," +
                    "cont TEXT," +
                    "angle INTEGER," +
                    "time INTEGER" +
                    ");";
            db.execSQL(SQL_CREATE_ALBUMTAG);
        }

        /**
         * Both indexes lead with to_type, to_id and gid. Lookups for one target ordered by msg_seq
         * or img_seq can use them, but a query that skips to_type cannot.
         */
        public static void createIndex(SQLiteDatabase db) {
            String SQL_CREATE_ALBUM = "CREATE INDEX album_index ON t_album(to_type,to_id,gid,msg_seq);";
            db.execSQL(SQL_CREATE_ALBUM);

            String SQL_CREATE_ALBUMTAG = "CREATE INDEX albumtag_index ON t_albumtag(to_type,to_id,gid,img_seq);";
            db.execSQL(SQL_CREATE_ALBUMTAG);
        }
    }

    public static final class GroupTable {

        public static void createTable(SQLiteDatabase db) {
            // groupuser_lastaccesstime defaults to 0, while the other time columns have no default
            // and read null when left unset.
            String SQL_CREATE_TABLE = "CREATE TABLE t_group (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "gid INTEGER," +
                    "type INTEGER," +
                    "name TEXT," +
                    "avatar TEXT," +
                    "avatar_type INTEGER," +
                    "size INTEGER," +
                    "max INTEGER," +
                    "display_nickname INTEGER," +
                    "no_disturb INTEGER," +
                    "verify INTEGER," +
                    "local_avatar TEXT," +
                    "description TEXT," +
                    "verify_type INTEGER," +
                    "groupuser_lastaccesstime INTEGER DEFAULT 0," +
                    "agree_comment INTEGER," +
                    "feed_accesstime INTEGER," +
                    "create_time INTEGER," +
                    "update_time INTEGER" +
                    ");";
            db.execSQL(SQL_CREATE_TABLE);
        }

        public static void dropTable(SQLiteDatabase db) {
        }
    }

    public static final class GroupUserTable {

        public static void createTable(SQLiteDatabase db) {
            // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert may supply it and
            // SQLite may reuse the id of a deleted top row.
            String SQL_CREATE_TABLE = "CREATE TABLE t_group_user (" +
                    "_id INTEGER PRIMARY KEY," +
                    "uid INTEGER," +
                    "gid INTEGER," +
                    "master INTEGER," +
                    "nickname TEXT," +
                    "avatar_type INTEGER," +
                    "avatar TEXT," +
                    "local_avatar TEXT," +
                    "public_birthday INTEGER," +
                    "public_mobile INTEGER," +
                    "feed_noitfy INTEGER," +
                    "chat_noitfy INTEGER," +
                    "status INTEGER," +
                    "createtime INTEGER," +
                    "updatetime INTEGER);";
            db.execSQL(SQL_CREATE_TABLE);
        }

        public static void createIndex(SQLiteDatabase db) {
            // Lets both lookups by gid alone and lookups by gid together with uid use the index.
            // Lookups by uid alone cannot.
            String SQL_CREATE_INDEX = "CREATE INDEX groupuser_index ON t_group_user(gid,uid);";
            db.execSQL(SQL_CREATE_INDEX);
        }
    }

    public static final class MessageTable {

        public static void createTable(SQLiteDatabase db) {
            // Both sequence columns default to -1, so a row inserted without them reads back -1
            // rather than null. is_msgdel, is_read, forward, burn_time and server_isread default
            // to 0, while msg_state has no default. MessageDao.toContentValues writes all of
            // these, so the defaults apply only to inserts that omit them.
            String SQL_CREATE_TABLE = "CREATE TABLE t_message (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "msgseq_server DOUBLE DEFAULT -1," +
                    "msgseq_local INTEGER DEFAULT -1," +
                    "creator_uid INTEGER," +
                    "to_type INTEGER," +
                    "to_id INTEGER," +
                    "type INTEGER," +

                    "createtime INTEGER," +
                    "updatetime INTEGER," +
                    "gid INTEGER," +
                    "text TEXT," +
                    "file_local_url TEXT," +
                    "image_url TEXT," +
                    "image_local_url TEXT," +
                    "image_size TEXT," +
                    "image_addr TEXT," +
                    "at_uids TEXT," +
                    "btype INTEGER," +
                    "sound_url TEXT," +
                    "sound_local_url TEXT," +
                    "sound_len INTEGER," +
                    "longitude DOUBLE," +
                    "latitude DOUBLE," +
                    "image_uploadid TEXT," +
                    "sound_uploadid TEXT," +
                    "file_uploadid TEXT," +
                    "is_msgdel INTEGER DEFAULT 0," +
                    "is_read INTEGER DEFAULT 0," +
                    "forward INTEGER DEFAULT 0," +
                    "burn_time INTEGER DEFAULT 0," +
                    "server_isread INTEGER DEFAULT 0," +
                    "msg_state INTEGER);";
            db.execSQL(SQL_CREATE_TABLE);
        }

        public static void createIndex(SQLiteDatabase db) {
            // Matches lookups of one target's messages by to_type, to_id and gid, ordered or
            // ranged by createtime. Filters that skip a leading column, such as gid alone, cannot
            // use the index.
            String SQL_CREATE_INDEX = "CREATE INDEX msg_index ON t_message(to_type,to_id,gid,createtime);";
            db.execSQL(SQL_CREATE_INDEX);
        }
    }

    public static final class UserTable {

        public static void createTable(SQLiteDatabase db) {
            // uid has no UNIQUE constraint, so nothing in the schema stops two rows from holding
            // the same uid.
            String SQL_CREATE_TABLE = "CREATE TABLE t_user (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "uid INTEGER," +
                    "name TEXT," +
                    "avatar TEXT," +
                    "localavatar TEXT," +
                    "avatar_type INTEGER," +
                    "gender INTEGER," +
                    "mobile TEXT," +
                    "birthday TEXT," +
                    "worldavatar TEXT," +
                    "worldname TEXT," +
                    "area TEXT," +
                    "updatetime INTEGER);";
            db.execSQL(SQL_CREATE_TABLE);
        }

        public static void dropTable(SQLiteDatabase db) {
        }
    }
}

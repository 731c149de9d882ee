/*
 * Holds the DDL for the two tables of the resource database, which ResourceDatabaseHelper runs on
 * create and again after dropping the tables on upgrade. The classify table stores top-level
 * classifies and their children in one table, linked by pid, with an index on type. The
 * public-data table is a key/value store of long values, and its column names come from
 * PublicData.
 */
package com.obdarex.core.resource.data;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseSchema {

	public static final class ResourceClassifySchema {
		public static final String TABLE_NAME = "t_resource_classify";

		/**
		 * id is the server-supplied primary key, not an autoincrement, so inserting an existing id
		 * fails; the save operation checks for an existing row first.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE "
				+ TABLE_NAME
				+ " ("
				+ "id INTEGER PRIMARY KEY,"
				+ "type INTEGER,"
				+ "sub_type INTEGER,"
				+ "pid INTEGER,"
				+ "status INTEGER,"
				+ "order_id INTEGER,"
				+ "name TEXT,"
				+ "description TEXT,"
				+ "small_res_id INTEGER,"
				+ "small_res_data TEXT,"
				+ "big_res_id INTEGER,"
				+ "big_res_data TEXT,"
				+ "zip_res_id INTEGER,"
				+ "zip_res_data TEXT,"
				+ "is_zip_node INTEGER,"
				+ "data TEXT,"
				+ "create_time INTEGER,"
				+ "update_time INTEGER,"
				+ "publish_time INTEGER"
				+ ");";

		public static void createTable(final SQLiteDatabase database) {
			database.execSQL(CREATE_TABLE);
		}

		/**
		 * Index name used by CREATE INDEX; it must be unique within the database.
		 */
		public static final String COLUMN_TYPE_INDEX = "resourceclassify_index";
		public static final String CREATE_INDEX_TYPE =
			"CREATE INDEX " + COLUMN_TYPE_INDEX + " ON " + TABLE_NAME
				+ "(type);";

		public static void createIndex(final SQLiteDatabase database) {
			database.execSQL(CREATE_INDEX_TYPE);
		}
	}

	public static final class PublicDataSchema {
		public static final String TABLE_NAME = "t_publicdata";

		/**
		 * value_data defaults to 0. TABLE_NAME must match PublicData.TABLE_PUBLICDATA, which the
		 * get and set operations query.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
				+ " (" + PublicData.COLUMN_ID + " INTEGER PRIMARY KEY"
				+ " AUTOINCREMENT," + PublicData.COLUMN_KEY + " TEXT,"
				+ PublicData.COLUMN_VALUE + " INTEGER DEFAULT 0" + ");";

		public static void createTable(final SQLiteDatabase database) {
			database.execSQL(CREATE_TABLE);
		}

		public static void upgrade(final SQLiteDatabase database) {

		}
	}

}

/*
 * Creates and versions resource.db through SQLCipher's SQLiteOpenHelper. On first open it creates
 * the public-data table and then the classify table with its index. On an upgrade whose target is
 * version 2, it drops both tables and rebuilds them, discarding the cached classifies and the
 * stored timestamps.
 */
package com.obdarex.core.resource.data;

import android.content.Context;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 资源数据库
 */
public class ResourceDatabaseHelper extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "resource.db";

	private static final int DATABASE_VERSION = 2;

	private static final String TAG = ResourceDatabaseHelper.class.getSimpleName();

	public ResourceDatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The public-data table is created before the classify table, and each table is created
		// before its own index.
		createPublicDataTables(db);

		createResourceClassifyTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Logger.d(TAG, DATABASE_NAME + " is onUpgrade..." + "oldVersion:" + oldVersion + " | newVersion:" + newVersion);

		// Only a target version of 2 triggers the drop and recreate; any other target leaves the
		// tables as they are.
		if(newVersion == 2){
			db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.PublicDataSchema.TABLE_NAME);

			db.execSQL("DROP TABLE IF EXISTS " + DatabaseSchema.ResourceClassifySchema.TABLE_NAME);

			onCreate(db);
		}
	}

	private void createResourceClassifyTables(SQLiteDatabase db)
	{
		DatabaseSchema.ResourceClassifySchema.createTable(db);

		DatabaseSchema.ResourceClassifySchema.createIndex(db);
	}

	private void createPublicDataTables(SQLiteDatabase db)
	{
		DatabaseSchema.PublicDataSchema.createTable(db);
		DatabaseSchema.PublicDataSchema.upgrade(db);
	}
}

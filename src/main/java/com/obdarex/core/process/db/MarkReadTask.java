/*
 * Sets isread to 1 on every notification of one group, run by FeedNotifyDao.markAllRead.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

class MarkReadTask implements LockableDatabase.DatabaseCallback{
    final long gid;
    final FeedNotifyDao dao;
    MarkReadTask( FeedNotifyDao dao,long gid) {
        this.dao=dao;
        this.gid=gid;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return markRead(db);
    }
    public Void markRead(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String table="t_feednotify";
            ContentValues values=new ContentValues();
            values.put("isread", 1);
            // Filtering by gid alone marks rows from every sender, including the ones
            // QueryNotifiesTask hides because they come from the current user.
            String whereClause="gid=?";
            String[] whereArgs=new String[]{String.valueOf(gid)};
            db.update(table, values, whereClause, whereArgs);
        } finally {
            if(cursor!=null)cursor.close();
        }
        return null;
    }
}

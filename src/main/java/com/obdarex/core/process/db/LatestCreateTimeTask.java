/*
 * Finds the largest createTime among one group's notifications, ignoring types -1 and -2, for
 * FeedNotifyDao.getLatestCreateTime.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

class LatestCreateTimeTask implements LockableDatabase.DatabaseCallback{
    final FeedNotifyDao dao;
    final long gid;
    LatestCreateTimeTask( FeedNotifyDao dao,long gid) {
        this.dao=dao;
        this.gid=gid;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return queryLatestCreateTime(db);
    }
    public Long queryLatestCreateTime(SQLiteDatabase db) {
        Cursor cursor = null;
        long createTime=0;
        try {
            String table="t_feednotify";
            String[] selectionArgs=new String[]{String.valueOf(gid),String.valueOf(-2),String.valueOf(-1)};
            // "0,1" means offset 0 and one row, so with the descending order only the newest
            // matching row is read.
            String limit="0,1";
            String where="gid=? AND type!=? AND type!=?";
            cursor= db.query(table,  FeedNotifyDao.COLUMNS, where, selectionArgs, null, null, "createTime DESC",limit);
            // With no matching row the method falls through to 0; the finally block closes the
            // cursor both on the early return and on this path.
            if(cursor!=null&&cursor.moveToFirst()){
                return cursor.getLong(cursor.getColumnIndex("createTime"));
            }

        } finally {
            if(cursor!=null)cursor.close();
        }
        return createTime;
    }
}

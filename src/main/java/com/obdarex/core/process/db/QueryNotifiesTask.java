/*
 * Reads one group's notifications newest first for FeedNotifyDao.queryNotifies, turning each row
 * into a GroupNews through the DAO's readNotify. includeRead chooses between all rows and only
 * rows with isread 0. In both cases, rows whose uid equals excludeUid are left out.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupNews;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class QueryNotifiesTask implements LockableDatabase.DatabaseCallback{
    final boolean includeRead;
    final long gid;
    /**
     * Receives the current user's uid from queryNotifies; rows sent by that uid never appear in
     * the result.
     */
    final long excludeUid;
    final FeedNotifyDao dao;
    QueryNotifiesTask(FeedNotifyDao dao,boolean includeRead,long gid,long excludeUid) {
        this.dao=dao;
        this.includeRead=includeRead;
        this.gid=gid;
        this.excludeUid=excludeUid;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return query(db);
    }
    public List<GroupNews> query(SQLiteDatabase db) {
        Cursor cursor = null;
        String table="t_feednotify";
        try {
            if(includeRead){
                String where="gid =? AND uid!=?";
                String[] selectionArgs=new String[]{
                        String.valueOf(gid),
                        String.valueOf(excludeUid)
                };
                cursor=db.query(table, FeedNotifyDao.COLUMNS, where, selectionArgs, null, null, "createTime DESC");
            }else {
                // Unread means isread equals 0, the value toContentValues writes and MarkReadTask
                // replaces with 1.
                String where="gid =? AND isread =? AND uid!=?";
                String args[]=new String[]{String.valueOf(gid),String.valueOf(0),String.valueOf(excludeUid)};
                cursor=db.query(table, FeedNotifyDao.COLUMNS, where, args, null, null, "createTime DESC");

            }
            List<GroupNews> notifies;
            // moveToFirst fails on an empty result, which yields an empty list rather than null;
            // otherwise the list is presized to the row count and filled in cursor order.
            if(cursor!=null&&cursor.moveToFirst()){
                notifies=new ArrayList<>(cursor.getCount());
                do{
                    GroupNews notify=dao.readNotify(cursor);
                    notifies.add(notify);
                }while(cursor.moveToNext());
            }else {
                notifies=new ArrayList<>();
            }
            return notifies;
        } finally {
            if(cursor!=null)cursor.close();
        }
    }
}

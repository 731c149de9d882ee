/*
 * Inserts a batch of notifications for one group, first passing a cutoff time five days before the
 * batch's reference time to the DAO's delete method.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.process.db.entity.GroupNews;

import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class InsertNotifiesTask implements LockableDatabase.DatabaseCallback{
    final FeedNotifyDao dao;
    final List<GroupNews> notifies;
    final long gid;
    InsertNotifiesTask( FeedNotifyDao dao,List<GroupNews> notifies,long gid ) {
        this.dao=dao;
        this.notifies=notifies;
        this.gid=gid;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return insert(db);
    }
    public Void insert(SQLiteDatabase db) {
        String table="t_feednotify";
        // Sorting reorders the caller's list in place; element 0 afterwards supplies the reference
        // time, so the list must not be empty.
        Collections.sort(notifies, GroupNews.newsComparator);
        // Example: a reference time of 1,000,000,000,000 gives a cutoff of 999,568,000,000 for
        // deleteNotifies.
        long latestTime=notifies.get(0).getCreateTime();
        // 432000000 毫秒即 5 天
        dao.deleteNotifies(latestTime-432000000L,gid);
        for(GroupNews news:notifies){
            ContentValues values=dao.toContentValues(news,gid);
            // Each row goes through toContentValues, so it is stored unread under the given gid;
            // the return value of insert is ignored.
            db.insert(table, null, values);
        }
        return null;
    }
}

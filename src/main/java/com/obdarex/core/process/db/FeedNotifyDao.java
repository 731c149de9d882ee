/*
 * Stores and reads group feed notifications in the t_feednotify table through a LockableDatabase.
 * Each public method wraps a small task object around this DAO and hands it to runInTransaction.
 * The task runs the SQL and calls back into readNotify or toContentValues to map rows. Exceptions
 * are printed and swallowed, so callers get a default instead: null from queryNotifies, 0 from
 * getLatestCreateTime and false from replaceNotifies. Only insertNotifies and deleteNotifies pass
 * true as the first argument to runInTransaction.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupNews;

import java.util.List;

public class FeedNotifyDao {
    /**
     * Column list shared by the query tasks; readNotify looks all nine up by name, so any query
     * feeding it must select every one of them.
     */
    static final String[] COLUMNS=new String[]{
            "_id",
            "gid",
            "news_id",
            "uid",
            "to_uid",
            "type",
            "content",
            "isread",
            "createTime",
    };
    private LockableDatabase database;

    FeedNotifyDao(LockableDatabase database) {
        this.database=database;
    }

    /**
     * 查询信息
     * @param includeRead true:全部,false:未读
     */
    public List<GroupNews> queryNotifies(final boolean includeRead,final long gid,final long currentUid){
        List<GroupNews>list=null;
        try {
            // The unchecked cast relies on QueryNotifiesTask returning a List; an empty table
            // gives an empty list, and null comes back only when runInTransaction throws.
            list=(List<GroupNews>)database.runInTransaction(false,new QueryNotifiesTask(this,includeRead,gid,currentUid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 将所有信息标记为已读
     */
    public void markAllRead(long gid){
        try {
            database.runInTransaction(false,new MarkReadTask(this,gid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最新的时间
     */
    public long getLatestCreateTime(long gid){
        long createTime=0;
        try {
            // Unboxing would throw on a null result, but LatestCreateTimeTask always returns a
            // value, 0 when no row matches, so 0 means either "nothing stored" or a failure.
            createTime=(Long)database.runInTransaction(false,new LatestCreateTimeTask(this,gid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return createTime;
    }
    /**
     * 批量插入信息
     */
    public void insertNotifies(List<GroupNews> notifies,long gid){
        // This guard also keeps InsertNotifiesTask from calling get(0) on an empty list.
        if(notifies==null||notifies.size()==0){
            return;
        }
        try {
            database.runInTransaction(true,new InsertNotifiesTask(this,notifies,gid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean replaceNotifies(long gid,List<GroupNews> nosyncList,List<GroupNews> notifyList){
        boolean syncFlag=false;
        try {
            // A null result from the sync task fails to unbox here and is caught, so the caller
            // gets false.
            syncFlag=(Boolean)database.runInTransaction(false,new FeedNotifySyncTask(this,gid,nosyncList,notifyList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return syncFlag;
    }


    /**
     * Maps the cursor's current row to a GroupNews without moving the cursor; the isread column
     * lands in status.
     */
    GroupNews readNotify(Cursor cursor) {
        GroupNews news =new  GroupNews();
        int _idIndex=cursor.getColumnIndex("_id");
        int newIdIndex=cursor.getColumnIndex("news_id");
        int uidIndex=cursor.getColumnIndex("uid");
        int gidIndex=cursor.getColumnIndex("gid");
        int toUid=cursor.getColumnIndex("to_uid");
        int typeIndex=cursor.getColumnIndex("type");
        int statusIndex=cursor.getColumnIndex("isread");
        int contentIndex=cursor.getColumnIndex("content");
        int createTimeIndex=cursor.getColumnIndex("createTime");

        news.setId(cursor.getLong(_idIndex));
        news.setNewsId(cursor.getLong(newIdIndex));
        news.setUid(cursor.getLong(uidIndex));
        news.setGid(cursor.getLong(gidIndex));
        news.setToUid(cursor.getLong(toUid));
        news.setType(cursor.getInt(typeIndex));
        news.setStatus(cursor.getInt(statusIndex));
        news.setContent(cursor.getString(contentIndex));
        news.setCreateTime(cursor.getLong(createTimeIndex));
        return news;
    }
    /**
     * _id is left out of the values, gid comes from the argument rather than the entity, and
     * isread is forced to 0, so every inserted row starts unread.
     */
    ContentValues toContentValues(GroupNews data,long gid){
        ContentValues values=new ContentValues();
        values.put("news_id", data.getNewsId());
        values.put("gid", gid);
        values.put("uid", data.getUid());
        values.put("to_uid", data.getToUid());
        values.put("type", data.getType());
        values.put("content", data.getContent());
        values.put("isread",0);
        values.put("createTime",data.getCreateTime());
        return values;
    }

    public void deleteNotifies(long createTime,long gid) {
        try {
            // Unlike the other methods, a failure here is dropped without being printed.
            database.runInTransaction(true,new FeedNotifyDeleteTask(this,gid,createTime));
        } catch (Exception e) {
        }

    }
}

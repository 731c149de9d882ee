/*
 * Data access for favorite items in t_collect, keyed by favid. Public methods build a
 * CollectListQuery, CollectAreaQuery, CollectRefresh, CollectInsert or CollectDelete callback and
 * run it through the LockableDatabase. fromCursor, toValues and toValuesCopy convert between
 * FavoriteItem and a table row for those callbacks. Every public method catches and logs
 * exceptions, so a failed read returns null and a failed write gives the caller no sign.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.FavoriteItem;

import java.util.List;

import org.json.JSONException;

public class CollectDao {
    static final String TAG = CollectDao.class.getSimpleName();

    /**
     * Projection for the list and page queries and for the existence check in CollectInsert. _id
     * is selected, but fromCursor does not read it.
     */
    static final String[] COLUMNS = {"_id", "favid", "type", "extra", "time"};

    private LockableDatabase dbExecutor;

    CollectDao(LockableDatabase executor) {
        this.dbExecutor = executor;
    }

    /**
     * Returns every favorite in table order, or an empty list when there are none. It returns null
     * only after an exception.
     */
    public List<FavoriteItem> getCollectList() {
        List<FavoriteItem> collectList = null;
        try {
            collectList = dbExecutor.runInTransaction(false, new CollectListQuery(this));
        } catch (Exception e) {
            Logger.e(TAG, "getCollectList exception : " + e.toString());
        }
        return collectList;
    }

    /**
     * Parameters reach CollectAreaQuery in the order recent, beforeTime, count.
     */
    public List<FavoriteItem> getAreaCollectList(long beforeTime, int count, boolean recent) {
        List<FavoriteItem> collectList = null;
        try {
            collectList = dbExecutor.runInTransaction(false, new CollectAreaQuery(this,recent, beforeTime, count));
        } catch (Exception e) {
            Logger.e(TAG, "getAreaCollectList exception : " + e.toString());
        }
        return collectList;
    }

    /**
     * Updates favorites whose favid is already stored and inserts the rest. A null or empty list
     * only logs.
     */
    public void refreshCollectList(List<FavoriteItem> remoteCollectList) {
        try {
            dbExecutor.runInTransaction(true, new CollectRefresh(this,remoteCollectList));
        } catch (Exception e) {
            Logger.e(TAG, "refreshCollectList exception : " + e.toString());
        }
    }



    /**
     * Fills a FavoriteItem from the current row, then calls parseExtra on it. A JSONException
     * there is printed, and the item is still returned with its raw extra.
     */
    FavoriteItem fromCursor(Cursor cursor) {
        FavoriteItem groupUser = new FavoriteItem();
        final int favId = cursor.getColumnIndex("favid");
        final int type = cursor.getColumnIndex("type");
        final int extra = cursor.getColumnIndex("extra");
        final int time = cursor.getColumnIndex("time");
        groupUser.setFavId(cursor.getLong(favId));
        groupUser.setMsgType(cursor.getInt(type));
        groupUser.setExtra(cursor.getString(extra));
        groupUser.setTime(cursor.getLong(time));
        try {
            groupUser.parseExtra();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupUser;
    }

    /**
     * toValuesCopy builds the same four columns. CollectRefresh uses this one for updates and the
     * copy for inserts.
     */
    ContentValues toValues(FavoriteItem model) {
        ContentValues values = new ContentValues();
        values.put("favid", model.getFavId());
        values.put("type", model.getMsgType());
        values.put("extra", model.getExtra());
        values.put("time", model.getTime());
        return values;
    }

    final ContentValues toValuesCopy(FavoriteItem model) {
        ContentValues values = new ContentValues();
        values.put("favid", model.getFavId());
        values.put("type", model.getMsgType());
        values.put("extra", model.getExtra());
        values.put("time", model.getTime());
        return values;
    }

    /**
     * The callback takes extra before time, unlike this method's parameters. An existing favid is
     * updated; otherwise a row is inserted.
     */
    public void insertCollectItem(long favId, int msgType, long time, String extra) {
        try {
            dbExecutor.runInTransaction(true, new CollectInsert(this,favId,msgType,extra,time));
        } catch (Exception e) {
            Logger.e(TAG, "insertCollectItem exception : " + e.toString());
        }
    }

    public void deleteCollectItem(long favId) {
        try {
            dbExecutor.runInTransaction(true,new CollectDelete(this, favId));
        } catch (Exception e) {
            Logger.e(TAG, "deleteCollectItem exception : " + e.toString());
        }
    }

}

/*
 * Merges a remote favorite list into t_collect within a LockableDatabase callback. It loads the
 * local rows via CollectDao.getCollectList and indexes them by favid. It then updates rows whose
 * favid exists and inserts the others. Local favorites missing from the remote list are left in
 * place; nothing is deleted.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.support.v4.util.LongSparseArray;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.FavoriteItem;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class CollectRefresh implements LockableDatabase.DatabaseCallback {
    final CollectDao dao;
    final List remoteCollectList;
    CollectRefresh(CollectDao dao, List remoteCollectList){
        this.dao = dao;
        this.remoteCollectList = remoteCollectList;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return refreshCollects(db);
    }

    public Void refreshCollects(SQLiteDatabase db) {
        List<FavoriteItem> localCollectList = dao.getCollectList();
        List<FavoriteItem> updateList = new ArrayList<FavoriteItem>();
        List<FavoriteItem> insertList = new ArrayList<FavoriteItem>();
        // A null or empty remote list skips all writes and only logs.
        if (remoteCollectList != null && remoteCollectList.size() != 0) {
            LongSparseArray<FavoriteItem> userArray = new LongSparseArray();
            // If the local read failed and returned null, every remote item is treated as new and
            // inserted.
            if (localCollectList != null && localCollectList.size() > 0) {
                for (FavoriteItem localItem : localCollectList) {
                    userArray.put(localItem.getFavId(), localItem);
                }
            }
            // Example: local favids {10,11} and remote {11,12}. Favid 11 goes to updateList, 12
            // goes to insertList, and 10 stays unchanged.
            for (FavoriteItem item : (List<FavoriteItem>)remoteCollectList) {
                if (null != userArray.get(item.getFavId())) {
                    updateList.add(item);
                } else {
                    insertList.add(item);
                }
            }
            if (updateList.size() > 0) {
                for (FavoriteItem collectItem : updateList) {
                    String[] args = new String[]{String.valueOf(collectItem.getFavId())};
                    db.update("t_collect", dao.toValues(collectItem), "favid=?", args);
                }
            }
            if (insertList.size() > 0) {
                for (FavoriteItem collectItem : insertList) {
                    // Two remote items with the same new favid both land in insertList, so both
                    // are inserted.
                    ContentValues values = dao.toValuesCopy(collectItem);
                    db.insert("t_collect", null, values);
                }
            }
        } else {
            Logger.d(CollectDao.TAG, "refreshCollectList count 0");
        }
        return null;
    }

}

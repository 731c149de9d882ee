/*
 * Reconciles the stored type -1 and type -2 notify rows of one gid in t_feednotify with freshly
 * received lists, running as a LockableDatabase callback. It reads the stored rows and keys both
 * stored and new items by type, gid and newsId. It then deletes stored rows that have no matching
 * new item and inserts new items that have no stored match; matched rows are left untouched. The
 * result is true when at least one row was deleted or inserted.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

class FeedNotifySyncTask implements LockableDatabase.DatabaseCallback {
    final FeedNotifyDao owner;
    final long gid;
    /**
     * Raw lists: each element is cast to GroupNews and has its type overwritten, so the caller's
     * objects are changed.
     */
    final List typeNeg2Notifies;
    final List typeNeg1Notifies;

    FeedNotifySyncTask(FeedNotifyDao owner, long gid, List typeNeg2Notifies, List typeNeg1Notifies) {
        this.owner = owner;
        this.gid = gid;
        this.typeNeg2Notifies = typeNeg2Notifies;
        this.typeNeg1Notifies = typeNeg1Notifies;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return syncFeedNotifies(db);
    }

    public Boolean syncFeedNotifies(SQLiteDatabase db) {
        Cursor cursor = null;
         Map<String, GroupNews> oldUnReadNotifiesMap = new HashMap<>();
         Map<String, GroupNews> newRevUnReadNotifiesMap = new HashMap<>();

        String whereClause = "gid=? AND (type=? OR type=?)";

        String[] whereArgs = new String[] { String.valueOf(gid), String.valueOf(-1),
                String.valueOf(-2) };
        try {
            cursor = db.query("t_feednotify", FeedNotifyDao.COLUMNS, whereClause, whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                GroupNews oldNotify;
                do {
                    oldNotify = owner.readNotify(cursor);
                    StringBuilder uniqueId = new StringBuilder();
                    // Key format is type_gid_newsId, for example -1_5_10. Stored rows sharing a
                    // key collapse to the last one read, so only that row can be deleted below.
                    uniqueId.append(oldNotify.getType()).append("_").append(oldNotify.getGid()).append("_").append(oldNotify.getNewsId());
                    oldUnReadNotifiesMap.put(uniqueId.toString(), oldNotify);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (typeNeg2Notifies != null && typeNeg2Notifies.size() > 0) {
            for (Object obj : typeNeg2Notifies) {
                GroupNews newNotify = (GroupNews) obj;
                // The type is forced to -2 before the key is built, so an item's own type is
                // ignored and the same news in both lists gives two distinct keys.
                newNotify.setType(-2);
                StringBuilder uniqueId = new StringBuilder();
                uniqueId.append(newNotify.getType()).append("_").append(newNotify.getGid()).append("_").append(newNotify.getNewsId());
                newRevUnReadNotifiesMap.put(uniqueId.toString(), newNotify);
            }
        }
        if (typeNeg1Notifies != null && typeNeg1Notifies.size() > 0) {
            for (Object obj : typeNeg1Notifies) {
                GroupNews newNotify = (GroupNews) obj;
                newNotify.setType(-1);
                StringBuilder uniqueId = new StringBuilder();
                uniqueId.append(newNotify.getType()).append("_").append(newNotify.getGid()).append("_").append(newNotify.getNewsId());
                newRevUnReadNotifiesMap.put(uniqueId.toString(), newNotify);
            }
        }

        List<GroupNews> needDeleteNotifes = new ArrayList<>();
        List<GroupNews> needAddNotifes = new ArrayList<>();

        if (oldUnReadNotifiesMap.size() > 0) {

            Set<String> oldNotifieSet = new HashSet<>(oldUnReadNotifiesMap.keySet());
            for (String uniqueId : oldNotifieSet) {
                // A stored key also present in the new map is removed from that map, so only
                // additions remain there. Example: stored -1_5_10 and -2_5_11, new -1_5_10 and
                // -1_5_12: -2_5_11 is deleted, -1_5_12 is inserted and -1_5_10 is kept.
                GroupNews oldNotify = newRevUnReadNotifiesMap.get(uniqueId);
                if (oldNotify == null) {
                    needDeleteNotifes.add(oldUnReadNotifiesMap.get(uniqueId));
                } else {
                    newRevUnReadNotifiesMap.remove(uniqueId);
                }
            }
        }

        if (newRevUnReadNotifiesMap.size() > 0) {
            needAddNotifes.addAll(newRevUnReadNotifiesMap.values());
        }

        if (needDeleteNotifes.size() > 0) {
            for (GroupNews needDeleteNotifd : needDeleteNotifes) {
                // Deletion is by the row _id taken from the stored item, so only rows read above
                // are removed.
                db.delete("t_feednotify", "_id=?", new String[] { String.valueOf(needDeleteNotifd.getId()) });
            }
        }

        if (needAddNotifes.size() > 0) {
            for (GroupNews needAddNotify : needAddNotifes) {
                // Each added item is written with this task's gid passed to toContentValues
                // alongside it.
                db.insert("t_feednotify", null, owner.toContentValues(needAddNotify, gid));
            }
        }
        return needDeleteNotifes.size() > 0 || needAddNotifes.size() > 0;
    }
}

/*
 * Merges invites from the server into t_invitetable. The stored rows are loaded through
 * GroupInviteDao.getGroupInviteList and keyed by group id and to_uid. Each incoming invite is then
 * sorted into rows to soft-delete, rows to delete and rows to insert by its status and whether the
 * key exists. The changes are applied in that order, and the refresh time is then stored as
 * inviteLat.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

class RefreshInviteList implements LockableDatabase.DatabaseCallback {
    final GroupInviteDao dao;
    final List invites;
    final long refreshTime;

    RefreshInviteList(GroupInviteDao dao, List invites, long refreshTime) {
        this.dao = dao;
        this.invites = invites;
        this.refreshTime = refreshTime;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return refreshInvites(db);
    }

    public Void refreshInvites(SQLiteDatabase db) {
        List<GroupRequest> dbGroupRequestList = dao.getGroupInviteList();
        Map<String, GroupRequest> groupRequestMap = new HashMap<String, GroupRequest>();
        if (dbGroupRequestList != null && dbGroupRequestList.size() > 0) {
            for (GroupRequest groupRequest : dbGroupRequestList) {
                // The key is gid, "_" and to_uid, so gid 7 with to_uid 5 gives "7_5". If two
                // stored rows share a key, the later one wins.
                groupRequestMap.put(new StringBuilder().append(groupRequest.getGroupId()).append("_").append(groupRequest.getToUserId()).toString(), groupRequest);
            }
        }
        List<GroupRequest> updateInvitesList = new ArrayList<GroupRequest>(groupRequestMap.size());
        List<GroupRequest> serverNeedDelList = new ArrayList<GroupRequest>(groupRequestMap.size());
        List<GroupRequest> increaseList = dbGroupRequestList == null ? new ArrayList<GroupRequest>() : new ArrayList<GroupRequest>(dbGroupRequestList.size());
        for (GroupRequest groupRequest : (List<GroupRequest>) invites) {
            // For a new key, only statuses 0, 1 and 4 are inserted; other statuses are dropped.
            if (groupRequestMap.get(new StringBuilder().append(groupRequest.getGroupId()).append("_").append(groupRequest.getToUserId()).toString()) == null) {// 以前没有，后来新增的
                if (groupRequest.getStatus() == 0
                        || groupRequest.getStatus() == 1
                        || groupRequest.getStatus() == 4) {
                    increaseList.add(groupRequest);
                }
            } else { // 以前已经存在
                // For an existing key with status 0, the old row is deleted and the new one
                // inserted, so its fields replace the stored ones.
                if (groupRequest.getStatus() == 0) { // 删除旧记录后重新插入
                    updateInvitesList.add(groupRequest);
                    increaseList.add(groupRequest);
                } else if (groupRequest.getStatus() == 2
                        || groupRequest.getStatus() == 3) {
                    serverNeedDelList.add(groupRequest);
                } else if (groupRequest.getStatus() == 4) {
                    // For status 4, the row is replaced only if the stored status differs. For
                    // example, a stored 1 with an incoming 4 for "7_5" is deleted and reinserted,
                    // while a stored 4 is left alone.
                    if (groupRequestMap.get(new StringBuilder().append(groupRequest.getGroupId()).append("_").append(groupRequest.getToUserId()).toString()).getStatus() != 4) {
                        // 旧记录状态不同，删除后重新插入
                        updateInvitesList.add(groupRequest);
                        increaseList.add(groupRequest);
                    } else {
                        Logger.d(GroupInviteDao.TAG, "不需要任何操作1");
                    }
                } else {
                    Logger.d(GroupInviteDao.TAG, "不需要任何操作");
                }
            }
        }
        // Statuses 2 and 3 flag the rows through setInviteDeleted, which matches on gid and uid
        // rather than to_uid.
        if (serverNeedDelList.size() > 0) {//说明db更新groupRequest状态
            for (GroupRequest groupRequest : serverNeedDelList) {
                dao.setInviteDeleted(groupRequest.getGroupId(), groupRequest.getUserId());
            }
        }

        // Deletes match on gid and to_uid, the same pair as the key.
        if (updateInvitesList.size() > 0) {//数据库删除groupRequest
            for (GroupRequest groupRequest : updateInvitesList) {
                db.delete("t_invitetable", "gid=? AND to_uid=?",
                        new String[]{String.valueOf(groupRequest.getGroupId()), String.valueOf(groupRequest.getToUserId())});
            }
        }
        // Inserts run after the deletes, so a replaced invite is not removed again by its own
        // delete.
        if (increaseList.size() > 0) { // 最后新增已经处理好的新增invites
            for (GroupRequest groupRequest : increaseList) {
                db.insert("t_invitetable", null,
                        dao.toContentValues(groupRequest));
            }
        }

        PublicDataStore.upsertLong(db, "inviteLat", refreshTime);

        return null;
    }
}

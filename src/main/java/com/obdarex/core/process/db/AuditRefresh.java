/*
 * Reconciles t_audittable with an incoming audit list and records auditLat in PublicDataStore, all
 * inside one LockableDatabase callback. It reads the current rows through
 * AuditDao.getGroupAuditList and indexes them by pid. It then deletes and inserts by pid before
 * saving the timestamp.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInvitation;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AuditRefresh implements LockableDatabase.DatabaseCallback {
    final AuditDao dao;
    /**
     * Raw list of GroupInvitation objects; each item is cast when it is used.
     */
    final List audits;
    final long auditLat;
    AuditRefresh(AuditDao dao, List audits, long auditLat){
        this.dao = dao;
        this.audits = audits;
        this.auditLat = auditLat;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return refreshAudits(db);
    }
    public Void refreshAudits(SQLiteDatabase db) {
        List<GroupInvitation> localAuditList = dao.getGroupAuditList();
        LongSparseArray<GroupInvitation> localSparseArray = new LongSparseArray();
        // A null local list, returned when the read threw, is treated like an empty table, so
        // every incoming audit counts as new.
        if (localAuditList != null && localAuditList.size() > 0) {
            for (GroupInvitation localAudit : localAuditList) {
                localSparseArray.put(localAudit.getPid(), localAudit);
            }
        }

        // Known rows are removed; only entries with status 0 are (re)inserted.
        List<GroupInvitation> deletingList = new ArrayList<GroupInvitation>(localSparseArray.size());
        List<GroupInvitation> insertingList = new ArrayList<GroupInvitation>(audits.size());
        // Example: local pids {1,2}; incoming pid 1 with status 0, pid 2 with status 3, pid 5 with
        // status 0 and pid 6 with status 2. Pid 1 is deleted and reinserted, pid 2 is deleted, pid
        // 5 is inserted and pid 6 is skipped. Local rows absent from the incoming list stay
        // untouched.
        for (Object item : audits) {
            GroupInvitation audit = (GroupInvitation) item;
            if (null == localSparseArray.get(audit.getPid())) {
                if (audit.getStatus() == 0) {
                    insertingList.add(audit);
                }
            } else {
                if (audit.getStatus() == 0) {
                    deletingList.add(audit);
                    insertingList.add(audit);
                }else{
                    deletingList.add(audit);
                }
            }
        }
        // Deletes run before inserts so that a replaced pid ends up with only the new row.
        if (deletingList.size() > 0) {
            for (GroupInvitation audit : deletingList) {
                db.delete("t_audittable", "pid=?",
                        new String[] {String.valueOf(audit.getPid())});
            }
        }
        if (insertingList.size() > 0) {
            for (GroupInvitation audit : insertingList ) {
                ContentValues values = dao.toValues(audit);
                db.insert("t_audittable", null, values);
            }
        }
        // Saved even when nothing was deleted or inserted.
        PublicDataStore.upsertLong(db, "auditLat", auditLat);
        return null;
    }

}

/*
 * Data access for group audit records in t_audittable. Public methods wrap their work in
 * AuditDeleteByPid, AuditListQuery or AuditRefresh callbacks and hand them to the shared
 * LockableDatabase. Those callbacks call back into toValues and fromCursor to map between
 * GroupInvitation and the table's columns. Every public method catches any exception and logs it,
 * so a failure shows up only as a log line and, for the list read, a null result.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupInvitation;

import java.util.List;

public class AuditDao {
    /**
     * Runs every callback this DAO creates; the callbacks receive their SQLiteDatabase through it.
     */
    LockableDatabase dbExecutor;

    /**
     * Also used by AuditDeleteByPid for its log line.
     */
    static final String TAG = AuditDao.class.getSimpleName();

    /**
     * Projection used by AuditListQuery. It names the same thirteen columns that toValues writes
     * and fromCursor reads, so all three must change together.
     */
    static final String[] COLUMNS = {"pid", "gid", "uid", "to_uid", "verify_type", "group_name",
            "avatar", "avatarType", "username", "status", "content", "createDt", "updateDt"};

    AuditDao(LockableDatabase executor) {
        dbExecutor = executor;
    }


    /**
     * Deletes the row with this pid. The callback logs the number of deleted rows, and any
     * exception is logged, not thrown.
     */
    public void deleteAuditByPid(long pid) {
        try {
            dbExecutor.runInTransaction(false, new AuditDeleteByPid(this,pid));
        }catch (Exception e) {
            Logger.e(TAG, "deleteAuditByPid exception : " + e);
        }
    }

    /**
     * Returns all stored audits, or an empty list when the table has none. It returns null only if
     * the query threw.
     */
    public List<GroupInvitation> getGroupAuditList() {
       List<GroupInvitation> auditList = null;
       try {
          auditList =  dbExecutor.runInTransaction(false, new AuditListQuery(this));
       } catch(Exception e) {
           Logger.e(TAG, "getGroupAuditList exception : " + e);
       }
        return auditList;
    }

    /**
     * Merges a server audit list into the table and stores auditLat under the key auditLat, both
     * in one callback. A null or empty list returns early, so auditLat is not saved in that case.
     */
    public void refreshGroupAuditList(long auditLat, List<GroupInvitation> auditList) {
        if (auditList == null || auditList.size() == 0) {
            return;
        }
        try {
            dbExecutor.runInTransaction(true, new AuditRefresh(this,auditList,auditLat));
        } catch(Exception e) {
            Logger.e(TAG, "refreshGroupAuditList exception : " + e);
        }
    }

    /**
     * Column names here must stay in step with COLUMNS and fromCursor. getInviteUserName is
     * written to the username column.
     */
    ContentValues toValues(GroupInvitation groupAudit) {
        ContentValues values = new ContentValues();
        values.put("pid", groupAudit.getPid());
        values.put("gid", groupAudit.getGid());
        values.put("uid", groupAudit.getUid());
        values.put("to_uid", groupAudit.getToUid());
        values.put("verify_type", groupAudit.getVerifyType());
        values.put("avatar", groupAudit.getAvatar());
        values.put("avatarType", groupAudit.getAvatarType());
        values.put("group_name", groupAudit.getGroupName());
        values.put("username", groupAudit.getInviteUserName());
        values.put("status", groupAudit.getStatus());
        values.put("createDt", groupAudit.getCreateTime());
        values.put("updateDt", groupAudit.getUpdateTime());
        values.put("content", groupAudit.getContent());
        return values;
    }

    /**
     * Looks up each column index by name on every call, so it works with any projection that
     * includes all thirteen columns. The cursor must already be positioned on a row.
     */
    GroupInvitation fromCursor(Cursor cursor) {
        GroupInvitation audit = new GroupInvitation();
        final int indexPid = cursor.getColumnIndex("pid");
        final int indexGid = cursor.getColumnIndex("gid");
        final int indexUid = cursor.getColumnIndex("uid");
        final int indexToUid = cursor.getColumnIndex("to_uid");
        final int indexVerifyType = cursor.getColumnIndex("verify_type");
        final int indexAvatar = cursor.getColumnIndex("avatar");
        final int indexAvatarType = cursor.getColumnIndex("avatarType");
        final int indexGroupName = cursor.getColumnIndex("group_name");
        final int indexUserName = cursor.getColumnIndex("username");
        final int indexStatus = cursor.getColumnIndex("status");
        final int indexCreateTime = cursor.getColumnIndex("createDt");
        final int indexUpdateTime = cursor.getColumnIndex("updateDt");
        final int indexContent = cursor.getColumnIndex("content");
        audit.setPid(cursor.getLong(indexPid));
        audit.setGid(cursor.getLong(indexGid));
        audit.setUid(cursor.getLong(indexUid));
        audit.setToUid(cursor.getLong(indexToUid));
        audit.setVerifyType(cursor.getInt(indexVerifyType));
        audit.setAvatar(cursor.getString(indexAvatar));
        audit.setAvatarType(cursor.getInt(indexAvatarType));
        audit.setGroupName(cursor.getString(indexGroupName));
        audit.setInviteUserName(cursor.getString(indexUserName));
        audit.setStatus(cursor.getInt(indexStatus));
        audit.setCreateTime(cursor.getLong(indexCreateTime));
        audit.setUpdateTime(cursor.getLong(indexUpdateTime));
        audit.setContent(cursor.getString(indexContent));
        return audit;
    }



}

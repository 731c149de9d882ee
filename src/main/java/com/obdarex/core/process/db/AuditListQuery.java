/*
 * Loads every row of t_audittable using AuditDao.COLUMNS and maps each one through
 * AuditDao.fromCursor into a GroupInvitation. It never returns null: a missing cursor and an empty
 * table both give an empty list.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupInvitation;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AuditListQuery implements LockableDatabase.DatabaseCallback {
    final AuditDao dao;
    AuditListQuery(AuditDao dao){
        this.dao = dao;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return queryAudits(db);
    }
    public List<GroupInvitation> queryAudits(SQLiteDatabase db) {
        List<GroupInvitation> ret = null;
        Cursor cursor = null;
        try {
            cursor = db.query("t_audittable",AuditDao.COLUMNS,null,null,null,null,null);
            if (null == cursor) {
                return new ArrayList<GroupInvitation>();
            }
            if (cursor.moveToFirst()) {
                // Pre-sized to the cursor's row count so the loop does not grow the list.
                ret = new ArrayList<GroupInvitation>(cursor.getCount());
                do {
                    ret.add(dao.fromCursor(cursor));
                } while (cursor.moveToNext());
            } else {
                ret = new ArrayList<GroupInvitation>();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return  ret;
    }

}

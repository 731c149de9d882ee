/*
 * Deletes the t_audittable row with a given pid when LockableDatabase runs this callback, logs how
 * many rows were removed, and always returns null.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class AuditDeleteByPid implements LockableDatabase.DatabaseCallback {
    final AuditDao dao;
    final long pid;
    AuditDeleteByPid(AuditDao dao, long pid){
        this.dao = dao;
        this.pid = pid;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return deleteAudit(db);
    }
    public Void deleteAudit(SQLiteDatabase db) {
        // delCount is 0 when no row has that pid; this is not treated as an error.
        int delCount = db.delete("t_audittable", "pid=?", new String[] {String.valueOf(pid)});
        Logger.e(AuditDao.TAG, "deleteAuditByPid delCount : " + delCount);
        return null;
    }

}

/*
 * Deletes a group by gid, removing its t_group row and every t_group_user row with the same gid in
 * one callback run.
 */
package com.obdarex.core.process.db;

import net.sqlcipher.database.SQLiteDatabase;

class DeleteGroupTask implements LockableDatabase.DatabaseCallback {

    final GroupDao dao;
    final long gid;

    DeleteGroupTask(GroupDao dao, long gid) {
        this.dao = dao;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return deleteGroup(db);
    }

    public Void deleteGroup(SQLiteDatabase db) {
        String[] whereAargs = new String[]{String.valueOf(gid)};

        String whereClause = "gid=?";

        // Both deletes use the same clause and argument, so members go with their group, and
        // member rows are removed even when no group row exists.
        db.delete("t_group", whereClause, whereAargs);
        db.delete("t_group_user", whereClause, whereAargs);

        return null;
    }
}

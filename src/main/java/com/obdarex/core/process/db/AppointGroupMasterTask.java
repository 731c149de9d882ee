/*
 * Makes one member the only master of a group. It first sets master to 0 on every t_group_user row
 * with the group's gid, then sets master to 1 on the row that matches both gid and uid.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

class AppointGroupMasterTask implements LockableDatabase.DatabaseCallback {

    final GroupDao dao;
    final long gid;
    final long uid;

    AppointGroupMasterTask(GroupDao dao, long gid, long uid) {
        this.dao = dao;
        this.gid = gid;
        this.uid = uid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return appointGroupMaster(db);
    }

    public Void appointGroupMaster(SQLiteDatabase db) {
        String whereClause1 = "gid=?";
        String[] whereArgs1 = new String[]{String.valueOf(gid)};
        ContentValues defaultMaster = new ContentValues();
        defaultMaster.put("master", 0);
        // The clear has to run before the set, because the reverse order would reset the new
        // master to 0 as well. If uid has no row in the group, the second update matches nothing
        // and the group is left with no master.
        db.update("t_group_user",
                defaultMaster,
                whereClause1,
                whereArgs1);


        String whereClause2 = "gid=? AND uid=?";
        String[] whereArgs2 = new String[]{String.valueOf(gid), String.valueOf(uid)};
        ContentValues master = new ContentValues();
        master.put("master", 1);
        db.update("t_group_user",
                master,
                whereClause2,
                whereArgs2);
        return null;
    }
}

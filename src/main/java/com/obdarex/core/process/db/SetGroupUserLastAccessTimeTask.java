/*
 * Stores accessTime in the groupuser_lastaccesstime column of the t_group rows with the given gid
 * and logs how many rows changed.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.log.Logger;

import net.sqlcipher.database.SQLiteDatabase;

class SetGroupUserLastAccessTimeTask implements LockableDatabase.DatabaseCallback {
    final GroupDao dao;
    final long gid;
    final long accessTime;

    SetGroupUserLastAccessTimeTask(GroupDao dao,  long gid, long accessTime) {
        this.dao = dao;
        this.gid = gid;
        this.accessTime = accessTime;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return setGroupUserLastAccessTime(db);
    }

    public Void setGroupUserLastAccessTime(SQLiteDatabase db) {

        String whereClause = "gid=?";
        String[] whereArgs = new String[]{String.valueOf(gid)};

        ContentValues values = new ContentValues();
        values.put("groupuser_lastaccesstime", accessTime);
        
        // This only updates, so when no group row exists the count is 0 and nothing is created;
        // RefreshGroupUsersTask calls it through GroupDao as its last step.
        int count = db.update("t_group",
                values,
                whereClause,
                whereArgs);
        Logger.i("GroupProcessCenter", "setGroupUserLastAccessTime update count : " + count);
        return null;
    }
}

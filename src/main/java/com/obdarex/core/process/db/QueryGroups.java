/*
 * A database callback that loads all of t_group and maps each row into a list with
 * GroupDao.cursorToGroup.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.Group;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every stored group (t_group), in row order.
 */
class QueryGroups implements LockableDatabase.DatabaseCallback {

    final GroupDao dao;

    QueryGroups(GroupDao dao) {
        this.dao = dao;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        List<Group> groups = new ArrayList<>();
        // No selection, order or limit, so every column of every row is read; an empty table gives
        // an empty list, never null.
        Cursor cursor = db.query("t_group", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                groups.add(dao.cursorToGroup(cursor));
            }
        } finally {
            cursor.close();
        }
        return groups;
    }
}

/*
 * Callback that reads every t_invitetable row, including soft-deleted ones, into GroupRequest
 * objects through GroupInviteDao.readInvite. GroupInviteDao.getGroupInviteList and
 * RefreshInviteList use it to load what is stored.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupRequest;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class QueryAllInvites implements LockableDatabase.DatabaseCallback {
    final GroupInviteDao dao;

    QueryAllInvites(GroupInviteDao dao) {
        this.dao = dao;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryAllInvites(db);
    }


    public List<GroupRequest> queryAllInvites(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // The selection is null, so no row is filtered out; is_del is read as flags instead.
            cursor = db.query("t_invitetable", GroupInviteDao.INVITE_COLUMNS,
                    null, null, null, null, null);

            // A null cursor and a cursor with no rows both give an empty list from this method,
            // never null.
            if (cursor == null) {
                return new ArrayList<GroupRequest>();
            }

            if (!cursor.moveToFirst()) {
                return new ArrayList<GroupRequest>();
            }

            List<GroupRequest> invites = new ArrayList<GroupRequest>(cursor.getCount());
            do {
                invites.add(dao.readInvite(cursor));
            } while (cursor.moveToNext());

            return invites;
        } finally {
            // The finally block closes the cursor on every path, including the two early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

/*
 * Callback that reads the t_invitetable rows not marked deleted into GroupRequest objects through
 * GroupInviteDao.readInvite. It backs GroupInviteDao.getValidGroupInviteList.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.GroupRequest;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class QueryValidInvites implements LockableDatabase.DatabaseCallback {
    final GroupInviteDao dao;

    QueryValidInvites(GroupInviteDao dao) {
        this.dao = dao;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return queryValidInvites(db);
    }


    public List<GroupRequest> queryValidInvites(SQLiteDatabase db) {
        StringBuilder selection = new StringBuilder();
        // Builds the selection "is_del!=? " with the argument "1". Rows whose is_del is NULL are
        // left out as well, since in SQL a comparison with NULL is not true.
        selection
                .append("is_del").append("!=? ");

        String[] selectionArgs = {String.valueOf(1)};

        Cursor cursor = null;
        try {
            cursor = db.query("t_invitetable", GroupInviteDao.INVITE_COLUMNS,
                    selection.toString(), selectionArgs, null, null, null);

            // Both a null cursor and an empty result give an empty list.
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
            // Closed in finally, so the early returns also release the cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

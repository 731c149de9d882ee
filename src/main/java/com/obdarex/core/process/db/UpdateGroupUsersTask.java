/*
 * Upserts a list of group members one at a time. Entries whose isActive() is true are logged and
 * skipped. Each other entry is looked up by its gid and uid through GroupDao.getGroupUser,
 * inserted with its ids when absent, and otherwise used to update the stored row by that row's
 * _id.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Contact;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class UpdateGroupUsersTask implements LockableDatabase.DatabaseCallback {

    final GroupDao dao;
    final List users;

    UpdateGroupUsersTask(GroupDao dao, List users) {
        this.dao = dao;
        this.users = users;
    }


    @Override
    public Object execute(SQLiteDatabase db) {
        return updateGroupUsers(db);
    }

    public Void updateGroupUsers(SQLiteDatabase db) {
        for (Object user : users) {
            Contact groupUser = (Contact)user;
            if (groupUser.isActive()) {
                Logger.e("GroupProcessCenter", "updateGroupUsers is del groupuser : " + groupUser.getGroupId());
                continue;
            }
            // getGroupUser also returns null when its query throws, which sends that entry down
            // the insert path.
            Contact local = dao.getGroupUser(groupUser.getGroupId(), groupUser.getUid());
            if (local == null) {
                db.insert("t_group_user", null, dao.groupUserToValuesWithIds(groupUser));
            } else {
                String whereClause = "_id=?";
                String[] whereArgs = new String[]{String.valueOf(local.getId())};

                db.update("t_group_user",
                        dao.groupUserToValues(groupUser),
                        whereClause,
                        whereArgs);
            }
        }
        return null;
    }
}

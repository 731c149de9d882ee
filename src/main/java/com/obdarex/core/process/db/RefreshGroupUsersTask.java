/*
 * Merges a server member list for one group into t_group_user. It first checks that the group
 * exists, then indexes the local members by uid and sorts each server entry into either an update
 * of its local row, with the server fields copied on, or an insert. Inserts run first, then
 * updates by _id, and finally the group's groupuser_lastaccesstime is set to accessTime. Reads go
 * through the dao's public methods, while inserts and updates use the db passed to execute.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

class RefreshGroupUsersTask implements LockableDatabase.DatabaseCallback {

    final GroupDao dao;
    final long gid;
    final List users;
    final long accessTime;

    RefreshGroupUsersTask(GroupDao dao, long gid, List users, long accessTime) {
        this.dao = dao;
        this.gid = gid;
        this.users = users;
        this.accessTime = accessTime;
    }


    @Override
    public Object execute(SQLiteDatabase db) {
        return refreshGroupUsers(db);
    }

    public Void refreshGroupUsers(SQLiteDatabase db) {

        // Returns early without writing anything, including the access time, when the group cannot
        // be loaded; getMainGroup also returns null when its query throws.
        Group group = dao.getMainGroup(gid);
        if (group == null) {
            Logger.e("GroupProcessCenter", "refreshGroupUsers group not existed : " + gid);
            return null;
        }

        Logger.i("GroupProcessCenter", "begin refresh groupusers :" + gid);
        Logger.i("GroupProcessCenter", "lastAccessTime : " + dao.getGroupLastAccessTime(gid));

        List<Contact> localUsers = dao.getGroupUsers(gid);

        List<Contact> updateUsers = new ArrayList<>();
        List<Contact> insertUsers = new ArrayList<>();
        List<Contact> deleteUsers = new ArrayList<Contact>();

        // Local rows keyed by uid; if two local rows share a uid, only the last one is kept.
        Map<Long, Contact> localUserMap = new HashMap<Long, Contact>();
        if (localUsers != null) {
            for (Contact localGroupUser : localUsers) {
                localUserMap.put(localGroupUser.getUid(), localGroupUser);
            }
        }
        int delCount = 0;
        for (Object server : users) {
            final Contact groupUser = (Contact)server;
            // Removing the entry instead of reading it matches each local row at most once: with
            // local uid 7 and a server list holding uid 7 twice, the first becomes an update and
            // the second an insert.
            Contact getLocal = localUserMap.remove(groupUser.getUid());
            if (groupUser.isActive()) {
                ++delCount;
            }
            if (getLocal != null) {
                // Server fields are copied onto the local Contact, so its _id is kept for the
                // update by _id below while uid and gid stay as stored.
                dao.copyGroupUser(getLocal, groupUser);
                updateUsers.add(getLocal);
            } else {
                insertUsers.add(groupUser);
            }
        }

        Logger.d("GroupProcessCenter", "del groupuser server : " + delCount);
        Logger.d("GroupProcessCenter", "insert or update count server : " + (users.size() - delCount));

        if (deleteUsers.size() > 0) {
            Logger.d("GroupProcessCenter", "del groupuser size : " + deleteUsers.size());
            StringBuilder where = new StringBuilder();
            where.append("_id").append(" In(");

            for (int i = 0; i < deleteUsers.size(); i++) {
                if (i == 0) {
                    where.append(deleteUsers.get(i).getId());
                } else {
                    where.append(",").append(deleteUsers.get(i).getId());
                }
            }
            where.append(")");

            db.delete("t_group_user", where.toString(), null);
        }

        if (insertUsers.size() > 0) {
            Logger.d("GroupProcessCenter", "insert groupuser size : " + insertUsers.size());
            for (Object user : insertUsers) {
                // groupUserToValuesWithIds takes gid from each Contact itself, not from this
                // task's gid, so server entries must carry their own group id.
                db.insert("t_group_user", null, dao.groupUserToValuesWithIds((Contact)user));
            }
        }

        if (updateUsers.size() > 0) {

            Logger.d("GroupProcessCenter", "update groupuser size : " + updateUsers.size());

            for (Object user : updateUsers) {
                Contact update = (Contact)user;
                String whereClause = "_id=?";
                String[] whereArgs = new String[]{String.valueOf(update.getId())};
                db.update("t_group_user",
                        dao.groupUserToValues(update),
                        whereClause,
                        whereArgs);
            }
        }

        // The access time is recorded last, after the inserts and updates, through a separate dao
        // call that prints its own errors instead of rethrowing them.
        dao.setGroupUserLastAccessTime(gid, accessTime);

        Logger.i("GroupProcessCenter", "end refresh groupusers : " + gid);

        return null;
    }


}

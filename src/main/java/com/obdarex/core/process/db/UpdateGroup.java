/*
 * Saves one group to t_group: inserts it if no row has its gid, otherwise updates that row. A
 * group whose isActive() is true is only logged, and nothing is written.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Group;

import net.sqlcipher.database.SQLiteDatabase;

class UpdateGroup implements LockableDatabase.DatabaseCallback {
	final GroupDao dao;
	final Group group;

	UpdateGroup(GroupDao groupDao, Group group) {
		this.dao = groupDao;
		this.group = group;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return saveGroup(db);
	}

	public Void saveGroup(SQLiteDatabase db) {
		// Unlike RefreshGroups, no delete happens here.
		if (group.isActive()) { // 处理删除的对象
			Logger.e("GroupProcessCenter", "updateGroup is del group : "
					+ group.getGroupId());
		} else { // 处理更新和增加的对象
			// GroupDao.getMainGroup decides between inserting with the gid included and updating
			// by gid.
			Group foundGroup = dao.getMainGroup(group.getGroupId());
			if (foundGroup == null) { // insert
				db.insert("t_group", null, dao.groupToValuesWithGid(group));
			} else {// update
				String[] where = new String[] { String.valueOf(foundGroup
						.getGroupId()) };
				db.update("t_group", dao.groupToValues(group), "gid=?", where);
			}
		}

		return null;
	}
}

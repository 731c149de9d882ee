/*
 * Syncs the t_group table with a list of groups in one callback. Groups whose isActive() is true
 * have their rows deleted; all others are inserted or updated by gid. The time of the refresh is
 * then stored as accesstime_findgroups through PublicDataStore.upsertLong. When logging is on, it
 * first compares the list with what GroupDao.getGroups returns, but only to log counts.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

class RefreshGroups implements LockableDatabase.DatabaseCallback {
	final GroupDao dao;
	final List groups;
	final long refreshTime;

	RefreshGroups(GroupDao groupDao, List groups, long refreshTime) {
		this.dao = groupDao;
		this.groups = groups;
		this.refreshTime = refreshTime;
	}

	@Override
	public Object execute(SQLiteDatabase db) {
		return refreshGroups(db);
	}

	public Void refreshGroups(SQLiteDatabase db) {
		Logger.d("GroupProcessCenter", "begin refresh groups");
		List<Group> updateGroups = new ArrayList<Group>(); // insert or update
		Set<Long> deleteGroupIds = new HashSet<Long>();// delete

		// A null list skips all table changes, but the time stamp below is still written. The set
		// drops repeated ids.
		if (groups != null) {
			for (Group group : (List<Group>) groups) {
				if (group.isActive()) {
					deleteGroupIds.add(group.getGroupId());// delete
				} else {
					updateGroups.add(group);
				}
			}
		}

		// Only for logging: it counts how many delete and upsert ids already exist, which changes
		// nothing in the table.
		if (Logger.enabled) {
			List<Group> oldDbGroupList = dao.getGroups();
			Logger.d("GroupProcessCenter", "db groups old : "
					+ (oldDbGroupList != null ? oldDbGroupList.size() : 0));
			Map<Long, Group> oldDbMap = new HashMap<Long, Group>();
			if(oldDbGroupList!=null&&oldDbGroupList.size()>0){
				for(Group group:oldDbGroupList){
					oldDbMap.put(group.getGroupId(), group);
				}
			}
			int dbdelcount = 0;
			for (Long gid : deleteGroupIds) {
				Group foundGroup = oldDbMap.get(gid);
				if (foundGroup != null) {
					dbdelcount++;
				}
			}
			int dbupdatecount = 0;
			for (Group group : updateGroups) {
				Group foundGroup = oldDbMap.get(group.getGroupId());
				if (foundGroup != null) {
					dbupdatecount++;
				}
			}
			Logger.d(
					"GroupProcessCenter",
					"refresh groups in fact(insert:"
							+ (updateGroups.size() - dbupdatecount) + ", update:"
							+ dbupdatecount + ", delete:" + dbdelcount + ")");
			Logger.d(
					"GroupProcessCenter",
					"refresh groups server need(insertupdatecount:"
							+ updateGroups.size() + ", delete:"
							+ deleteGroupIds.size() + ")");

		}

		// Ids are appended as raw longs. For example, the ids 4 and 9 give "gid In(4,9)" in
		// whatever order the set yields them. Deletes run before upserts, so a gid that is both in
		// the delete set and in the update list ends up present.
		if (deleteGroupIds != null && deleteGroupIds.size() > 0) { // 删除操作
			List<Long> deleteGroups = new ArrayList<Long>(deleteGroupIds);
			StringBuilder whereBuilder = new StringBuilder();
			whereBuilder.append("gid").append(" In(");
			for (int i = 0; i < deleteGroups.size(); i++) {
				if (i == 0) {
					whereBuilder.append(deleteGroups.get(i).longValue());
				} else {
					whereBuilder.append(",").append(deleteGroups.get(i).longValue());
				}
			}
			whereBuilder.append(")");

			int delcount = db.delete("t_group", whereBuilder.toString(),
					null);
			Logger.d("GroupProcessCenter", "delcount db : " + delcount);
		}

		if (updateGroups != null && updateGroups.size() > 0) {// 更新和插入操作
			int insertCount = 0, updateCount = 0;
			for (Group group : updateGroups) {
				// Looks each group up by gid to choose between inserting with the gid included and
				// updating the row that matches that gid.
				Group foundGroup = dao.getMainGroup(group.getGroupId());
				if (foundGroup == null) { // insert
					db.insert("t_group", null, dao.groupToValuesWithGid(group));
					insertCount++;
				} else {// update
					String[] where = new String[] { String.valueOf(foundGroup
							.getGroupId()) };
					updateCount += db.update("t_group",
							dao.groupToValues(group), "gid=?", where);
				}
			}
			Logger.d("GroupProcessCenter", "updatecount db : " + updateCount);
			Logger.d("GroupProcessCenter", "insertcount db : " + insertCount);
		}

		// Written after all table changes and in the same callback.
		PublicDataStore.upsertLong(db, "accesstime_findgroups",
				refreshTime);
		Logger.d("GroupProcessCenter", "end refresh groups");
		return null;
	}
}

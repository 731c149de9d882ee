/*
 * Performs the transactional save of a server reply. It first records the server's lastAccessTime
 * and the current time as the cache time. It then inserts or updates each classify and each of its
 * child classifies, collecting the resources they reference. Existing rows are loaded once, by the
 * given ids, before the loop, and List.contains on them decides insert versus update, so the
 * choice depends on JyResourceClassify's equals. The collected resource items are stored at the
 * end through the DAO, inside the same transaction.
 */
package com.obdarex.core.resource.data;

import com.obdarex.core.resource.data.entity.JyResourceClassify;
import com.obdarex.core.resource.data.entity.JyResourceItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

class ResourceClassifySaveOperation implements LockableDatabase.Operation {
	final List<JyResourceClassify> classifies;
	final List<Integer> classifyIds;

	final Long lastAccessTime;

	final ResourceClassifyDao dao;

	ResourceClassifySaveOperation(ResourceClassifyDao dao,
			Long lastAccessTime, List<JyResourceClassify> classifies,
			List<Integer> classifyIds) {
		super();
		this.dao = dao;
		this.lastAccessTime = lastAccessTime;
		this.classifies = classifies;
		this.classifyIds = classifyIds;
	}

	@Override
	public Object run(SQLiteDatabase database) {
		return saveAll(database);
	}

	public Void saveAll(SQLiteDatabase database) {
		// The timestamps are written even when classifies is empty, so an empty reply still marks
		// the cache as fresh.
		PublicData.setLongValue(dao.database,
				PublicData.KEY_RESOURCE_LASTACCESSTIME, lastAccessTime);
		PublicData.setLongValue(dao.database,
				PublicData.KEY_RESOURCE_LASTCACHETTIME,
				System.currentTimeMillis());
		if (classifies != null && !classifies.isEmpty()) {
			Set<JyResourceItem> resourceItems = new HashSet<JyResourceItem>();
			// Taken once before any insert, within this transaction through the nested-execute
			// rule.
			List<JyResourceClassify> list = dao
					.queryClassifiesByIds(classifyIds);

			String selection = "id=?";
			String[] selectionArgs = null;
			List<JyResourceClassify> resources = null;
			for (JyResourceClassify classify : classifies) {
				// Inserts when no existing row equals this classify; otherwise updates the row
				// with the same id.
				if (!list.contains(classify)) {
					database.insert(DatabaseSchema.ResourceClassifySchema.TABLE_NAME, null,
							ResourceClassifyDao.toContentValues(classify));
				} else {
					selectionArgs = new String[] { String
							.valueOf(classify.getId()) };
					database.update(DatabaseSchema.ResourceClassifySchema.TABLE_NAME,
							ResourceClassifyDao.toContentValues(classify),
							selection, selectionArgs);
				}

				dao.addResourceItem(resourceItems, classify.getSmallResource());
				dao.addResourceItem(resourceItems, classify.getBigResource());
				dao.addResourceItem(resourceItems, classify.getZipResource());

				resources = classify.getResources();
				if (resources != null && !resources.isEmpty()) {
					// Children go into the same table as their parents, and their pid links them
					// back for convertClassifies.
					for (JyResourceClassify data : resources) {
						if (!list.contains(data)) {
							database.insert(DatabaseSchema.ResourceClassifySchema.TABLE_NAME,
									null,
									ResourceClassifyDao.toContentValues(data));
						} else {
							selectionArgs = new String[] { String.valueOf(data
									.getId()) };
							database.update(DatabaseSchema.ResourceClassifySchema.TABLE_NAME,
									ResourceClassifyDao.toContentValues(data),
									selection, selectionArgs);
						}
						dao.addResourceItem(resourceItems, data.getSmallResource());
						dao.addResourceItem(resourceItems, data.getBigResource());
						dao.addResourceItem(resourceItems, data.getZipResource());
					}
				}
			}
			// Called even when the set is empty; saveResourceItems then does nothing.
			dao.saveResourceItems(resourceItems);
		}

		return null;
	}
}

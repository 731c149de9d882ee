/*
 * Maps resource classify rows between the database and JyResourceClassify objects. saveClassifies
 * runs ResourceClassifySaveOperation as one transaction, while queries go through ClassifyQuery
 * without one. toContentValues and fromCursor are the column mapping shared with those operations.
 * addResourceItem and saveResourceItems collect and store the resource items that saved classifies
 * refer to. Failures are caught and printed rather than thrown to the caller.
 */
package com.obdarex.core.resource.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.resource.data.entity.JyResourceClassify;
import com.obdarex.core.resource.data.entity.JyResourceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ResourceClassifyDao {
	/**
	 * Column names match the table in DatabaseSchema; fromCursor looks columns up by name, so the
	 * order here does not affect it.
	 */
	static final String[] COLUMNS = { "id", "name", "description", "type",
			"sub_type", "status", "order_id", "pid", "small_res_id",
			"small_res_data", "big_res_id", "big_res_data", "zip_res_id",
			"zip_res_data", "is_zip_node", "data", "create_time",
			"update_time", "publish_time", };

	/**
	 * Package-visible so the save operation can hand the same database to PublicData and nest its
	 * writes in the save transaction.
	 */
	LockableDatabase database;

	public ResourceClassifyDao(LockableDatabase database) {
		super();
		this.database = database;
	}

	/**
	 * The timestamps, the rows and the resource items commit or roll back together. types lists
	 * the ids whose existing rows decide between insert and update. On failure the exception is
	 * printed and the caller gets no signal.
	 */
	public void saveClassifies(final List<JyResourceClassify> datas,
			List<Integer> types, final Long lastAccessTime) {
		try {
			database.execute(true, new ResourceClassifySaveOperation(this,
					lastAccessTime, datas, types));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<JyResourceClassify> queryClassifiesByIds(List<Integer> ids) {
		List<JyResourceClassify> result = null;
		try {
			// On failure this returns an empty list rather than null, so callers such as the save
			// operation can still call contains on it.
			result = database.execute(false, new ClassifyQuery(this, ids));
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList<JyResourceClassify>();
		}
		return result;
	}

	/**
	 * Wraps the single value in a one-element list for queryClassifiesByIds.
	 */
	public List<JyResourceClassify> queryClassifiesById(Integer type) {
		List<Integer> list = new ArrayList<Integer>();
		list.add(type);
		return queryClassifiesByIds(list);

	}

	/**
	 * Every field, including id, is mapped to its column by name, so the same values serve both
	 * insert and update.
	 */
	static ContentValues toContentValues(JyResourceClassify classify) {
		ContentValues values = new ContentValues();
		values.put("id",
				classify.getId());
		values.put("name",
				classify.getName());
		values.put("description",
				classify.getDescription());
		values.put("type",
				classify.getType());
		values.put("sub_type",
				classify.getSubType());
		values.put("status",
				classify.getStatus());
		values.put("order_id",
				classify.getOrderId());
		values.put("pid",
				classify.getPid());

		values.put("small_res_id",
				classify.getSmallResId());

		values.put("big_res_id",
				classify.getBigResId());

		values.put("zip_res_id",
				classify.getZipResId());
		values.put("is_zip_node",
				classify.getIsZipNode());

		values.put("small_res_data",
				classify.getSmallResData());

		values.put("big_res_data",
				classify.getBigResData());

		values.put("zip_res_data",
				classify.getZipResData());

		values.put("create_time",
				classify.getCreateTime());
		values.put("update_time",
				classify.getUpdateTime());
		values.put("publish_time",
				classify.getPublishTime());

		values.put("data",
				classify.getData());
		return values;
	}

	/**
	 * Reads the row at the cursor's current position; the caller moves the cursor. Every named
	 * column must be in the projection, because a missing one gives index -1.
	 */
	static JyResourceClassify fromCursor(Cursor cursor) {
		JyResourceClassify classify = new JyResourceClassify();

		int idIndex = cursor
				.getColumnIndex("id");
		int nameIndex = cursor
				.getColumnIndex("name");
		int descIndex = cursor
				.getColumnIndex("description");
		int typeIndex = cursor
				.getColumnIndex("type");

		int subTypeIndex = cursor
				.getColumnIndex("sub_type");

		int statusIndex = cursor
				.getColumnIndex("status");

		int orderIdIndex = cursor
				.getColumnIndex("order_id");
		int pidIndex = cursor
				.getColumnIndex("pid");
		int smallResIdIndex = cursor
				.getColumnIndex("small_res_id");
		int bigResIdIndex = cursor
				.getColumnIndex("big_res_id");
		int zipResIdIndex = cursor
				.getColumnIndex("zip_res_id");
		int isZipNodeIndex = cursor
				.getColumnIndex("is_zip_node");

		int smallResDataIndex = cursor
				.getColumnIndex("small_res_data");
		int bigResDataIndex = cursor
				.getColumnIndex("big_res_data");
		int zipResDataIndex = cursor
				.getColumnIndex("zip_res_data");
		int createTimeIndex = cursor
				.getColumnIndex("create_time");
		int updateTimeIndex = cursor
				.getColumnIndex("update_time");
		int publishTimeIndex = cursor
				.getColumnIndex("publish_time");
		int dataIndex = cursor
				.getColumnIndex("data");

		// id and pid are read as long, which matches convertClassifies grouping children by pid
		// and matching them on getId.
		classify.setId(cursor.getLong(idIndex));
		classify.setName(cursor.getString(nameIndex));
		classify.setDescription(cursor.getString(descIndex));
		classify.setType(cursor.getInt(typeIndex));
		classify.setSubType(cursor.getInt(subTypeIndex));
		classify.setStatus(cursor.getInt(statusIndex));
		classify.setOrderId(cursor.getInt(orderIdIndex));
		classify.setPid(cursor.getLong(pidIndex));
		classify.setSmallResId(cursor.getLong(smallResIdIndex));
		classify.setBigResId(cursor.getLong(bigResIdIndex));
		classify.setZipResId(cursor.getLong(zipResIdIndex));
		classify.setIsZipNode(cursor.getInt(isZipNodeIndex));

		classify.setSmallResData(cursor.getString(smallResDataIndex));
		classify.setBigResData(cursor.getString(bigResDataIndex));
		classify.setZipResData(cursor.getString(zipResDataIndex));

		classify.setCreateTime(cursor.getLong(createTimeIndex));
		classify.setUpdateTime(cursor.getLong(updateTimeIndex));
		classify.setPublishTime(cursor.getLong(publishTimeIndex));
		classify.setData(cursor.getString(dataIndex));
		return classify;
	}

	/**
	 * Runs ClassifyDataUpdater transactionally. When called from the save operation, it joins the
	 * save's transaction through LockableDatabase's thread-local flag.
	 */
	void saveResourceItems(Set<JyResourceItem> items) {
		if (items != null && !items.isEmpty()) {
			try {
				database.execute(true, new ClassifyDataUpdater(this, items));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A null set or a null item is ignored, so a classify without a small, big or zip resource
	 * adds nothing. The HashSet merges duplicates by JyResourceItem's equals and hashCode.
	 */
	final void addResourceItem(Set<JyResourceItem> classifys,
			JyResourceItem classify) {
		if (classifys != null && classify != null) {
			classifys.add(classify);
		}
	}
}

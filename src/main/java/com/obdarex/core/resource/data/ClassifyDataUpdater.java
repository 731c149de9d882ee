/*
 * Copies serialized resource items into the classify table. It loads classify rows through the dao
 * and collects every positive small, big and zip resource id they reference. Then, for each item
 * in the set whose id matches, it writes the item as a JSON string into the matching *_res_data
 * column of every row that points at it. As a LockableDatabase.Operation, run hands the database
 * to updateResourceData and returns its null result.
 */
package com.obdarex.core.resource.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obdarex.core.resource.data.entity.JyResourceClassify;
import com.obdarex.core.resource.data.entity.JyResourceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 更新资源分类数据(包含small_res/big_res/zip_res 数据解析成json字符 到本地数据库)
 *
 */
class ClassifyDataUpdater implements LockableDatabase.Operation {

    final ResourceClassifyDao dao;
    /**
     * Raw set whose elements are cast to JyResourceItem in the update loop, so any other element
     * type throws ClassCastException.
     */
    final Set items;

    ClassifyDataUpdater(ResourceClassifyDao dao, Set items) {
        this.dao = dao;
        this.items = items;
    }


    @Override
    public Object run(SQLiteDatabase db) {
        return updateResourceData(db);
    }

    public Void updateResourceData(SQLiteDatabase database) {
        List<JyResourceClassify> classifyList = dao.queryClassifiesByIds(new ArrayList());
        // A null or empty result means no row references anything, so nothing is written.
        if (classifyList == null || classifyList.isEmpty()) {
            return null;
        }

        // These maps serve only as id sets, and the stored 0 values are never read. Ids of 0 or
        // below are left out, so such a resource never matches a row.
        Map<Long, Integer> smallIdMaps = new HashMap<>();
        Map<Long, Integer> bigIdMaps = new HashMap<>();
        Map<Long, Integer> zipIdMaps = new HashMap<>();

        for (JyResourceClassify item : classifyList) {
            if (item.getSmallResId() > 0) smallIdMaps.put(item.getSmallResId(), 0);
            if (item.getBigResId() > 0) bigIdMaps.put(item.getBigResId(), 0);
            if (item.getZipResId() > 0) zipIdMaps.put(item.getZipResId(), 0);
        }

        for (Object item : items) {
            JyResourceItem resource = (JyResourceItem) item;
            // The JSON is built lazily and reused. An item with id 42 that is referenced as both a
            // small and a zip resource is converted by fastjson once, and the same string goes
            // into both columns.
            String json = null;

            if (smallIdMaps.containsKey(resource.getId())) {
                json = TextUtils.isEmpty(json) ? JSON.toJSONString(resource) : json;
                String where = "small_res_id=?";
                String[] whereArgs = {String.valueOf(resource.getId())};

                ContentValues valueMap = new ContentValues();
                valueMap.put("small_res_data", json);

                // Updates every row whose small_res_id equals the item id, so several classifies
                // sharing one resource all receive the same data.
                database.update("t_resource_classify", valueMap, where, whereArgs);
            }

            if (bigIdMaps.containsKey(resource.getId())) {
                json = TextUtils.isEmpty(json) ? JSON.toJSONString(resource) : json;
                String where = "big_res_id=?";
                String[] whereArgs = {String.valueOf(resource.getId())};

                ContentValues valueMap = new ContentValues();
                valueMap.put("big_res_data", json);

                database.update("t_resource_classify", valueMap, where, whereArgs);
            }

            if (zipIdMaps.containsKey(resource.getId())) {
                json = TextUtils.isEmpty(json) ? JSON.toJSONString(resource) : json;
                String where = "zip_res_id=?";
                String[] whereArgs = {String.valueOf(resource.getId())};

                ContentValues valueMap = new ContentValues();
                valueMap.put("zip_res_data", json);

                database.update("t_resource_classify", valueMap, where, whereArgs);
            }
        }

        return null;
    }
}

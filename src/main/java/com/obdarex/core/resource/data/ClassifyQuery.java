/*
 * Reads classify rows from t_resource_classify, optionally limited to a list of type values, and
 * returns them as a list. Rows come back ordered by pid ascending, and each one is mapped by
 * ResourceClassifyDao.fromCursor.
 */
package com.obdarex.core.resource.data;

import android.database.Cursor;

import com.obdarex.core.resource.data.entity.JyResourceClassify;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 按类型从数据库查询资源分类数据
 *
 */
class ClassifyQuery implements LockableDatabase.Operation {
    final ResourceClassifyDao dao;
    /**
     * Raw list of type values, written into the SQL text as given. Null or empty means no filter,
     * so every row is returned.
     */
    final List types;

    ClassifyQuery(ResourceClassifyDao dao, List types) {
        this.dao = dao;
        this.types = types;
    }

    @Override
    public Object run(SQLiteDatabase db) {
        return queryClassifies(db);
    }


    public List<JyResourceClassify> queryClassifies(SQLiteDatabase database) {
        List<JyResourceClassify> retList = new ArrayList<>();
        Cursor cursor = null;

        StringBuilder builder = new StringBuilder();
        String selection = null;
        if (types != null && !types.isEmpty()) {
            builder.append("type").append(" IN ").append("(");

            // Joins the values with commas, so types [4, 5] give the selection "type IN (4,5)".
            for (int index = 0; index < types.size(); index++) {
                if (index == 0) {
                    builder.append(types.get(index));
                } else {
                    builder.append(",").append(types.get(index));
                }
            }

            builder.append(")");

            selection = builder.toString();
        }

        try {
            cursor = database.query("t_resource_classify", ResourceClassifyDao.COLUMNS,
                    selection, null, null, null, "pid ASC");

            // moveToFirst is false on an empty result, so the list stays empty instead of reading
            // a row that does not exist.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    retList.add(ResourceClassifyDao.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure drops the rows read so far and returns an empty list, never null. The
            // finally block still closes the cursor.
            e.printStackTrace();
            retList = new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return retList;
    }
}

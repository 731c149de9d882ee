/*
 * Reads and writes user rows in t_user through the shared LockableDatabase, running each batch
 * inside runInTransaction. The single-item methods wrap their argument in a list and call the list
 * versions. fromCursor turns one row into a ContactInfo, using the same column names that saveAll
 * writes. Failures are logged and swallowed: reads come back empty and writes are dropped.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.ContactInfo;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The users known to this account (t_user), one row per uid. The lookups carry the names the
 * process centers use.
 */
public class ContactDao {
    private static final String TAG = ContactDao.class.getSimpleName();

    /**
     * The database handle is given by the package-private constructor, so DatabaseManager builds
     * this store on the same open file as the others.
     */
    final LockableDatabase database;

    ContactDao(LockableDatabase database) {
        this.database = database;
    }

    /** The stored user with this uid, or null. */
    public ContactInfo queryByUid(final long uid) {
        // A null result means either that no row exists or that the query failed, because
        // queryByUids returns an empty list in both cases.
        List<ContactInfo> list = queryByUids(java.util.Collections.singletonList(uid));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The stored users among these uids; the ones not stored are left out. */
    public List<ContactInfo> queryByUids(final List<Long> uids) {
        // Any exception is logged and turned into an empty list, so callers cannot tell a failure
        // from uids that are not stored.
        try {
            return database.runInTransaction(false, new LockableDatabase.DatabaseCallback<List<ContactInfo>>() {
                @Override
                public List<ContactInfo> execute(SQLiteDatabase db) {
                    List<ContactInfo> result = new ArrayList<>();
                    // Each uid gets its own query, and results keep the input order. A repeated
                    // uid adds a repeated entry: [5, 5] with 5 stored gives two ContactInfo
                    // objects.
                    for (Long uid : uids) {
                        Cursor c = db.query("t_user", null, "uid=?", new String[]{String.valueOf(uid)}, null, null, null);
                        try {
                            // Only the first matching row is used.
                            if (c.moveToFirst()) {
                                result.add(fromCursor(c));
                            }
                        } finally {
                            // The cursor is closed in finally, so it is released even if
                            // fromCursor throws.
                            c.close();
                        }
                    }
                    return result;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "queryByUids : " + e);
            return new ArrayList<>();
        }
    }

    /** Replaces the stored row of the user's uid, or adds one. */
    public void save(ContactInfo info) {
        List<ContactInfo> list = new ArrayList<>();
        list.add(info);
        saveAll(list);
    }

    /**
     * All rows go through one transaction. Each row is first updated by uid, and it is inserted
     * only when no row changed. For example, a stored uid 7 is updated (1 row) with no insert,
     * while a new uid 8 updates 0 rows and is then inserted.
     */
    public void saveAll(final List<ContactInfo> infos) {
        try {
            database.runInTransaction(true, new LockableDatabase.DatabaseCallback<Void>() {
                @Override
                public Void execute(SQLiteDatabase db) {
                    for (ContactInfo info : infos) {
                        ContentValues cv = new ContentValues();
                        cv.put("uid", info.getUid());
                        cv.put("name", info.getName());
                        cv.put("avatar", info.getAvatar());
                        // The custom avatar is stored under localavatar and the type under
                        // avatar_type; fromCursor reads these same names.
                        cv.put("localavatar", info.getCustomAvatar());
                        cv.put("avatar_type", info.getType());
                        cv.put("gender", info.getGender());
                        cv.put("mobile", info.getMobile());
                        cv.put("birthday", info.getBirthday());
                        cv.put("worldavatar", info.getWorldAvatar());
                        cv.put("worldname", info.getWorldName());
                        cv.put("area", info.getArea());
                        cv.put("updatetime", info.getUpdateTime());
                        String[] args = new String[]{String.valueOf(info.getUid())};
                        if (db.update("t_user", cv, "uid=?", args) == 0) {
                            db.insert("t_user", null, cv);
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // The whole batch fails quietly, and the caller gets no signal.
            Logger.e(TAG, "saveAll : " + e);
        }
    }

    /**
     * _id is read here but never written by saveAll.
     */
    static ContactInfo fromCursor(Cursor c) {
        ContactInfo info = new ContactInfo();
        info.setId(c.getLong(c.getColumnIndex("_id")));
        info.setUid(c.getLong(c.getColumnIndex("uid")));
        info.setName(c.getString(c.getColumnIndex("name")));
        info.setAvatar(c.getString(c.getColumnIndex("avatar")));
        info.setCustomAvatar(c.getString(c.getColumnIndex("localavatar")));
        info.setType(c.getInt(c.getColumnIndex("avatar_type")));
        info.setGender(c.getString(c.getColumnIndex("gender")));
        info.setMobile(c.getString(c.getColumnIndex("mobile")));
        info.setBirthday(c.getString(c.getColumnIndex("birthday")));
        info.setWorldAvatar(c.getString(c.getColumnIndex("worldavatar")));
        info.setWorldName(c.getString(c.getColumnIndex("worldname")));
        info.setArea(c.getString(c.getColumnIndex("area")));
        info.setUpdateTime(c.getLong(c.getColumnIndex("updatetime")));
        return info;
    }
}

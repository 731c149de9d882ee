package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.ChatConversation;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list (t_unread): one row per conversation (toType, toId, gid) with its unread count,
 * read and newest positions, whether it is hidden, and the time of its last message.
 */
public class ConversationDao {
    private static final String TAG = ConversationDao.class.getSimpleName();
    private static final String KEY = "totype=? AND toid=? AND gid=?";

    final LockableDatabase database;

    ConversationDao(LockableDatabase database) {
        this.database = database;
    }

    public List<ChatConversation> queryAll() {
        try {
            return database.runInTransaction(false, new LockableDatabase.DatabaseCallback<List<ChatConversation>>() {
                @Override
                public List<ChatConversation> execute(SQLiteDatabase db) {
                    List<ChatConversation> list = new ArrayList<>();
                    Cursor c = db.query("t_unread", null, null, null, null, null, "time DESC");
                    try {
                        while (c.moveToNext()) {
                            ChatConversation cc = new ChatConversation();
                            cc.setId(c.getLong(c.getColumnIndex("_id")));
                            cc.setToType(c.getInt(c.getColumnIndex("totype")));
                            cc.setToId(c.getLong(c.getColumnIndex("toid")));
                            cc.setGroupId(c.getLong(c.getColumnIndex("gid")));
                            cc.setUnreadCount(c.getInt(c.getColumnIndex("unread_count")));
                            cc.setReadTime((long) c.getDouble(c.getColumnIndex("lastread_msgseq")));
                            cc.setCount((long) c.getDouble(c.getColumnIndex("newest_msgseq")));
                            cc.setDeleted(c.getInt(c.getColumnIndex("not_see")) == 1);
                            cc.setLastTime(c.getLong(c.getColumnIndex("time")));
                            list.add(cc);
                        }
                    } finally {
                        c.close();
                    }
                    return list;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "queryAll : " + e);
            return null;
        }
    }

    /** Replaces the conversation's row, or adds one. */
    public void save(final ChatConversation cc) {
        run(new LockableDatabase.DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                ContentValues cv = new ContentValues();
                cv.put("totype", cc.getToType());
                cv.put("toid", cc.getToId());
                cv.put("gid", cc.getGroupId());
                cv.put("unread_count", cc.getUnreadCount());
                cv.put("lastread_msgseq", (double) cc.getExtraTime());
                cv.put("newest_msgseq", (double) cc.getCount());
                cv.put("not_see", cc.isPinned() ? 1 : 0);
                cv.put("time", cc.getLastTime());
                String[] args = {String.valueOf(cc.getToType()), String.valueOf(cc.getToId()), String.valueOf(cc.getGroupId())};
                if (db.update("t_unread", cv, KEY, args) == 0) {
                    db.insert("t_unread", null, cv);
                }
                return null;
            }
        });
    }

    public void delete(final int toType, final long toId, final long gid) {
        run(new LockableDatabase.DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                db.delete("t_unread", KEY, new String[]{String.valueOf(toType), String.valueOf(toId), String.valueOf(gid)});
                return null;
            }
        });
    }

    public void deleteByGroupId(final long gid) {
        run(new LockableDatabase.DatabaseCallback<Void>() {
            @Override
            public Void execute(SQLiteDatabase db) {
                db.delete("t_unread", "gid=?", new String[]{String.valueOf(gid)});
                return null;
            }
        });
    }

    private void run(LockableDatabase.DatabaseCallback<Void> op) {
        try {
            database.runInTransaction(true, op);
        } catch (Exception e) {
            Logger.e(TAG, "write : " + e);
        }
    }
}

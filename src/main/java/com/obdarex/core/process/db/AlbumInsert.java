/*
 * Inserts one album row into t_album inside a LockableDatabase callback, but only when the owning
 * AlbumProcessCenter finds no matching album. execute is the callback entry point and always
 * returns null.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.process.db.entity.ChatVideoMessage;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumInsert implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter dao;
    final ChatVideoMessage album;
    AlbumInsert(AlbumProcessCenter dao,ChatVideoMessage album){
        this.dao = dao;
        this.album = album;
    }
    @Override
    public Object execute(SQLiteDatabase db) {
        return insertAlbumIfAbsent(db);
    }
    public Void insertAlbumIfAbsent(SQLiteDatabase db) {
        // The lookup goes through dao with the album's update time, type, create time and sort
        // time, in that order. A non-null result skips the insert entirely.
        if (dao.getAlbumByImgSeq(album.getUpdateTime(),album.getType(),album.getCreateTime(),album.getSortTime()) == null) {
            ContentValues values = dao.albumToContentValues(album);
            db.insert("t_album", null, values);
        }
        return null;
    }

}

/*
 * Copies a list of album entries into t_album, skipping any the center already reports as stored.
 * It runs as a database callback, so execute only passes on the handle it is given.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.process.db.entity.ChatVideoMessage;

import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class AlbumInserter implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter center;
    final List albums;

    AlbumInserter(AlbumProcessCenter center, List albums) {
        this.center = center;
        this.albums = albums;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.insertAlbums(db);
    }

    /**
     * Each element is cast to ChatVideoMessage, so a list holding another type stops the loop with
     * a ClassCastException. The lookup key is update time, type, create time and sort time. The
     * insert result is ignored, and the method returns null on every path.
     */
    public Void insertAlbums(SQLiteDatabase db) {
        Iterator iterator = this.albums.iterator();

        // insert only entries not stored yet
        while(iterator.hasNext()) {
            ChatVideoMessage absMessage = (ChatVideoMessage)iterator.next();
            ChatVideoMessage msgInDb = this.center.getAlbumByImgSeq(absMessage.getUpdateTime(), absMessage.getType(), absMessage.getCreateTime(), absMessage.getSortTime());
            if(msgInDb == null) {
                ContentValues cv = this.center.albumToContentValues(absMessage);
                db.insert("t_album", (String)null, cv);
            }
        }
        return null;
    }
}

/*
 * Runs as a database callback: execute removes every row carrying this group id from t_album and
 * then from t_albumtag, and returns null instead of a row count.
 */
package com.obdarex.core.process.db;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Drops a group's album items and photo tags (t_album, t_albumtag).
 */
class DeleteAlbumsByGidTask implements LockableDatabase.DatabaseCallback {
    final AlbumProcessCenter center;
    final long gid;

    DeleteAlbumsByGidTask(AlbumProcessCenter center, long gid) {
        this.center = center;
        this.gid = gid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // One argument array serves both deletes because each where clause binds only gid.
        String[] args = new String[]{String.valueOf(gid)};
        db.delete("t_album", "gid=?", args);
        db.delete("t_albumtag", "gid=?", args);
        return null;
    }
}

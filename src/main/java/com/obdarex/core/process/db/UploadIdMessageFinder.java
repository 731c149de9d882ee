/*
 * Finds every message whose image, sound or file upload id equals a given id, across all
 * conversations. It returns them as a list, or null.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class UploadIdMessageFinder implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final String uploadId;

    UploadIdMessageFinder(MessageDao owner, String uploadId) {
        this.owner = owner;
        this.uploadId = uploadId;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.findByUploadId(db);
    }

    public List<JyMessage> findByUploadId(SQLiteDatabase db) {
        List<JyMessage> messages = null;
        Cursor cs = null;

        // The same id is bound three times, once for each OR branch.
        String[] arg = new String[]{this.uploadId, this.uploadId, this.uploadId};

        try {
            cs = db.query("t_message", MessageDao.messageColumns, "image_uploadid=? OR sound_uploadid=? OR file_uploadid=?", arg, (String)null, (String)null, (String)null);
            if(cs == null) {
                return null;
            }

            // No matching rows returns null rather than an empty list.
            if(!cs.moveToFirst()) {
                return null;
            }

            // The list is sized to the row count before the rows are mapped.
            messages = new ArrayList<>(cs.getCount());

            do {
                messages.add(MessageDao.cursorToMessage(cs));
            } while(cs.moveToNext());
        } finally {
            if(cs != null) {
                cs.close();
            }
        }
        return messages;
    }
}

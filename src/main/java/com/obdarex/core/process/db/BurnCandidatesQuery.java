/*
 * Loads t_message rows whose burn_time is not 0, whose msg_state and server_isread are 0, and
 * whose creator is not the given uid. It runs as a database callback and returns the mapped rows,
 * or null.
 */
package com.obdarex.core.process.db;

import android.database.Cursor;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class BurnCandidatesQuery implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    final long excludedUid;

    BurnCandidatesQuery(MessageDao owner, long excludedUid) {
        this.owner = owner;
        this.excludedUid = excludedUid;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.queryBurnCandidates(db);
    }

    public List<JyMessage> queryBurnCandidates(SQLiteDatabase db) {
        List<JyMessage> messages = null;

        Cursor cs = null;

        // Bind order follows the placeholders: three zeros, then the excluded uid. For example,
        // uid 42 gives {"0","0","0","42"}.
        String[] arg = new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(0), String.valueOf(this.excludedUid)};

        try {
            cs = db.query("t_message", MessageDao.messageColumns, "burn_time!=? AND msg_state=? AND server_isread=? AND creator_uid !=?", arg, (String)null, (String)null, (String)null, (String)null);
            if(cs == null) {
                return null;
            }

            // No rows yields null rather than an empty list, so callers must check for null.
            if(!cs.moveToFirst()) {
                return null;
            }

            messages = new ArrayList<>(cs.getCount());

            do {
                messages.add(MessageDao.cursorToMessage(cs));
            } while(cs.moveToNext());

            // The query has no ORDER BY, so this reverses whatever order the cursor returned.
            Collections.reverse(messages);
        } finally {
            if(cs != null) {
                cs.close();
            }

        }

        return messages;
    }
}

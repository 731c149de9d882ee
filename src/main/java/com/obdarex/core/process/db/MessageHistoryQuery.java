/*
 * Pages through one conversation's history, leaving out rows marked deleted, type 101,
 * server_isread 1 and msg_state 2. The threshold and direction choose one of three query shapes.
 * Rows come back in ascending sequence order, or null when nothing matches.
 */
package com.obdarex.core.process.db;

import com.obdarex.core.process.db.entity.JyMessage;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

class MessageHistoryQuery implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    /**
     * A threshold of zero or below means no threshold, and the newest page is loaded.
     */
    final double seqThreshold;
    final boolean fetchNewer;
    final int toType;
    final long toId;
    final long gid;
    final long limit;

    MessageHistoryQuery(MessageDao owner, double seqThreshold, boolean fetchNewer, int toType, long toId, long gid, long limit) {
        this.owner = owner;
        this.seqThreshold = seqThreshold;
        this.fetchNewer = fetchNewer;
        this.toType = toType;
        this.toId = toId;
        this.gid = gid;
        this.limit = limit;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.queryHistory(db);
    }

    public List<JyMessage> queryHistory(SQLiteDatabase db) {
        LinkedList<JyMessage> messages = null;
        StringBuilder ws = new StringBuilder();
        String limitString = null;
        String[] params;
        // The fixed filters are written into the SQL, and only to_type, to_id, gid and, when used,
        // the threshold are bound. msg_state 2 is the state SendingFailedMarker sets, so those
        // rows are left out here and listed by PendingMessagesQuery instead.
        ws.append("to_type").append("=? AND ").append("to_id").append("=? AND ").append("gid").append("=? AND ").append("is_msgdel").append("=0 AND ").append("type").append("!=").append(101).append(" AND ").append("server_isread").append("!=").append(1).append(" AND ").append("msg_state").append("!=").append(2);
        if(this.seqThreshold > 0.0D) {
            if(this.fetchNewer) {
                // newer messages are returned without a limit
                ws.append(" AND ").append("msgseq_server").append(">?");
                params = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid), String.valueOf(this.seqThreshold)};
            } else {
                // For an older page, rows below the threshold are taken newest first and capped at
                // limit. Example: sequences 1 to 10, threshold 6 and limit 3 give 5, 4, 3 from the
                // query, and 3, 4, 5 after the reverse.
                ws.append(" AND ").append("msgseq_server").append("<?");
                params = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid), String.valueOf(this.seqThreshold)};
                limitString = String.valueOf(this.limit);
            }
        } else {
            // With no threshold, the latest limit rows are taken. For example, limit 20 returns
            // the 20 highest sequences.
            params = new String[]{String.valueOf(this.toType), String.valueOf(this.toId), String.valueOf(this.gid)};
            limitString = String.valueOf(this.limit);
        }

        Cursor cs = null;

        try {
            // limitString stays null in the newer branch, which the query treats as no limit.
            cs = db.query("t_message", MessageDao.messageColumns, ws.toString(), params, (String)null, (String)null, "msgseq_server DESC", limitString);
            if(cs == null) {
                return messages;
            }

            // An empty result returns null, not an empty list.
            if(!cs.moveToFirst()) {
                return messages;
            }

            messages = new LinkedList<>();

            do {
                messages.add(MessageDao.cursorToMessage(cs));
            } while(cs.moveToNext());

            // rows come newest first; return them in ascending order
            Collections.reverse(messages);
        } finally {
            if(cs != null) {
                cs.close();
            }
        }

        return messages;
    }
}

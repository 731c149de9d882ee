/*
 * Persists outgoing feed entries (MessageEnvelope) in the t_feedsend table. Rows are looked up,
 * updated and deleted by the identifyid column, which holds the envelope's timestamp. Each public
 * method wraps a task class in runInTransaction and swallows exceptions, either silently or with a
 * stack trace, and returns null where a value is expected. The tasks receive this DAO and use
 * cursorToFeedSend and feedSendToContentValues for row mapping, with COLUMNS as the shared
 * projection.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdarex.core.process.db.entity.MessageEnvelope;

import java.util.List;

public class FeedSendDao {

    private LockableDatabase dbManager;

    /**
     * Projection used by the query tasks; cursorToFeedSend needs every one of these columns.
     */
    static final String[] COLUMNS = {"_id", "gid", "type", "identifyid", "retry",
            "content"};

    FeedSendDao(LockableDatabase dbManager) {
        this.dbManager = dbManager;
    }

    /**
     * Returns an empty list when the table has no rows, and null only when the task throws.
     */
    public List<MessageEnvelope> getAllFeedSends() {
        try {
            return dbManager.runInTransaction(false, new FeedSendQueryAllTask(this));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns null both when no row matches and on failure, so callers must check for null.
     */
    public List<MessageEnvelope> getFeedSendsByIdentifyId(long identifyid) {

        try {
            return dbManager.runInTransaction(false, new FeedSendQueryByIdentifyTask(this, identifyid));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Inserts only if no row has this envelope's timestamp as identifyid. The lookup and the
     * insert run as two separate runInTransaction calls, and a failed lookup returns null, which
     * also leads to an insert.
     */
    public void saveFeedSend(MessageEnvelope feedSend) {
        try {
            List<MessageEnvelope> result = getFeedSendsByIdentifyId(feedSend.getTimestamp());
            if (result == null || result.isEmpty()) {
                dbManager.runInTransaction(true, new FeedSendInsertTask(this, feedSend));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateFeedSendContent(long identifyid, MessageEnvelope feedSend) {
        try {
            dbManager.runInTransaction(false, new FeedSendUpdateContentTask(this, identifyid, feedSend));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites only the retry column of matching rows; cursorToFeedSend later reads that column
     * back as the envelope's category.
     */
    public void updateFeedSendRetry(long identifyid, int retry) {
        try {
            dbManager.runInTransaction(false, new FeedSendUpdateRetryTask(this, identifyid, retry));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the row at the cursor's position: _id goes to kind, gid text is parsed by
     * setIdsFromString, identifyid goes to timestamp and retry goes to category.
     */
    MessageEnvelope cursorToFeedSend(Cursor cursor) {
        MessageEnvelope feedEntry = new MessageEnvelope();
        int indexId = cursor.getColumnIndex("_id");
        int indexGid = cursor.getColumnIndex("gid");
        int indexType = cursor.getColumnIndex("type");
        int indexUid = cursor.getColumnIndex("identifyid");
        int indexRetry = cursor.getColumnIndex("retry");
        int indexContent = cursor.getColumnIndex("content");

        feedEntry.setKind(cursor.getInt(indexId));
        String ids = cursor.getString(indexGid);

        feedEntry.setIdsFromString(ids);
        feedEntry.setContentType(cursor.getInt(indexType));
        feedEntry.setTimestamp(cursor.getLong(indexUid));
        feedEntry.setCategory(cursor.getInt(indexRetry));
        feedEntry.setJsonContent(cursor.getString(indexContent));

        return feedEntry;
    }

    /**
     * Writes the reverse mapping without _id or kind, so the database assigns the row id;
     * identifyid comes from getTimestamp, the same key the lookup tasks use.
     */
    ContentValues feedSendToContentValues(MessageEnvelope feedSend) {
        ContentValues values = new ContentValues();
        values.put("gid", feedSend.getIdsText());
        values.put("type", feedSend.getContentType());
        values.put("identifyid", feedSend.getTimestamp());
        values.put("retry", feedSend.getCategory());
        values.put("content", feedSend.getJsonContent());

        return values;
    }

    public void deleteFeedSendByIdentifyId(long identifyid) {
        try {
            dbManager.runInTransaction(true, new FeedSendDeleteTask(this, identifyid));
        } catch (Exception e) {
        }
    }
}

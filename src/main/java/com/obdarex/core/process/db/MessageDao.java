/*
 * Maps rows of the t_message table to JyMessage objects and back, and offers message reads and
 * writes that each hand a callback object to the shared LockableDatabase. cursorToMessage turns
 * one cursor row into a message. toContentValues builds a full row for inserts, and
 * toUpdateContentValues builds a narrower set for updates. messageColumns is a projection naming
 * every column cursorToMessage reads. Each public method runs its callback through
 * runInTransaction, logs any exception and then returns null, false or nothing, so a null result
 * can mean either no match or a failure.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.model.MediaUtils;

import java.util.List;

public class MessageDao {
    final static String TAG = MessageDao.class.getSimpleName();

    /**
     * The wrapper every callback runs against. This class never opens it, so open() must already
     * have been called on it.
     */
    LockableDatabase helper;

    /**
     * Package-private, so only code in this package creates instances and supplies the shared
     * database.
     */
    MessageDao(LockableDatabase helper) {
        this.helper = helper;
    }

    /**
     * Covers every column that cursorToMessage looks up, so a query using this projection gives
     * that method a real column for each index it asks for. A column added to the mapping must be
     * added here as well.
     */
    final static String[] messageColumns = {
            "_id",
            "msgseq_server",
            "msgseq_local",
            "creator_uid",
            "to_type",
            "to_id",

            "type",
            "createtime",
            "updatetime",
            "gid",
            "text",
            "file_local_url",
            "image_url",
            "image_local_url",
            "image_size",
            "image_addr",
            "sound_url",
            "sound_local_url",
            "sound_len",
            "longitude",
            "latitude",
            "image_uploadid",
            "sound_uploadid",
            "file_uploadid",
            "is_msgdel",
            "is_read",
            "msg_state",
            "forward",
            "at_uids",
            "burn_time",
            "btype",
            "server_isread"
    };

    /**
     * Reads only the current row: the caller positions and closes the cursor. Indices are looked
     * up by column name, so the column order in the query does not matter.
     */
    static JyMessage cursorToMessage(Cursor cursor) {
        JyMessage message = new JyMessage();

        int indexId = cursor.getColumnIndex("_id");
        int indexServerSeq = cursor.getColumnIndex("msgseq_server");
        int indexClientSeq = cursor.getColumnIndex("msgseq_local");
        int indexCreatorUid = cursor.getColumnIndex("creator_uid");
        int indexToType = cursor.getColumnIndex("to_type");
        int indexToId = cursor.getColumnIndex("to_id");
        int indexType = cursor.getColumnIndex("type");
        int indexGid = cursor.getColumnIndex("gid");

        int indexCreateTime = cursor.getColumnIndex("createtime");
        int indexUpdateTime = cursor.getColumnIndex("updatetime");

        int indexText = cursor.getColumnIndex("text");
        int indexImageUrl = cursor.getColumnIndex("image_url");
        int indexImageLocalUrl = cursor.getColumnIndex("image_local_url");
        int indexImageSize = cursor.getColumnIndex("image_size");
        int indexSoundUrl = cursor.getColumnIndex("sound_url");
        int indexSoundLocalUrl = cursor.getColumnIndex("sound_local_url");
        int indexSoundLen = cursor.getColumnIndex("sound_len");
        int indexImageAddr = cursor.getColumnIndex("image_addr");
        int indexLongitude = cursor.getColumnIndex("longitude");
        int indexLatitude = cursor.getColumnIndex("latitude");
        int indexImageUpId = cursor.getColumnIndex("image_uploadid");
        int indexSoundUpId = cursor.getColumnIndex("sound_uploadid");

        int indexForward = cursor.getColumnIndex("forward");
        int indexMsgState = cursor.getColumnIndex("msg_state");
        int indexIsDel = cursor.getColumnIndex("is_msgdel");
        int indexIsRead = cursor.getColumnIndex("is_read");

        int indexAtUids = cursor.getColumnIndex("at_uids");
        int indexBtype = cursor.getColumnIndex("btype");
        int indexBurnTime = cursor.getColumnIndex("burn_time");
        int indexIsread = cursor.getColumnIndex("server_isread");
        int indexFile = cursor.getColumnIndex("file_local_url");
        int indexFileUpId = cursor.getColumnIndex("file_uploadid");

        message.setMsgId(cursor.getLong(indexId));
        message.setMsgType(cursor.getInt(indexType));
        message.setMsgSeqLocal(cursor.getLong(indexClientSeq));
        // The server sequence is read as a double, matching its DOUBLE column, while the local
        // sequence is read as a long from an INTEGER column.
        message.setMsgSeqServer(cursor.getDouble(indexServerSeq));
        message.setCreatorUid(cursor.getLong(indexCreatorUid));
        message.setToType(cursor.getInt(indexToType));
        message.setToId(cursor.getLong(indexToId));

        message.setMsgContent(cursor.getString(indexText));
        message.setImageUrl(cursor.getString(indexImageUrl));
        message.setImageLocalUrl(cursor.getString(indexImageLocalUrl));
        message.setImageSize(cursor.getString(indexImageSize));
        message.setSoundUrl(cursor.getString(indexSoundUrl));
        message.setSoundLocalUrl(cursor.getString(indexSoundLocalUrl));
        message.setSoundLen(cursor.getLong(indexSoundLen));
        message.setImageAddr(cursor.getString(indexImageAddr));
        message.setLongitude(cursor.getDouble(indexLongitude));
        message.setLatitude(cursor.getDouble(indexLatitude));
        message.setImageUploadId(cursor.getString(indexImageUpId));
        message.setSoundUploadId(cursor.getString(indexSoundUpId));

        message.setForward(cursor.getInt(indexForward));
        message.setMsgState(cursor.getInt(indexMsgState));
        message.setIsMsgDel(cursor.getInt(indexIsDel));
        message.setIsRead(cursor.getInt(indexIsRead));

        // The send flag is not stored. It is derived on each read from the image URL through
        // MediaUtils.getMediaType, so changing the stored image URL changes it on the next read.
        message.setSendFlag(MediaUtils.getMediaType(message.getImageUrl()));
        message.setGroupId(cursor.getLong(indexGid));
        message.setCreateTime(cursor.getLong(indexCreateTime));
        message.setUpdateTime(cursor.getLong(indexUpdateTime));

        // at_uids holds the whole id list as one string, parsed by the message itself.
        // toContentValues writes it back through getIdListString.
        message.setIdListFromString(cursor.getString(indexAtUids));
        message.setSubType(cursor.getInt(indexBtype));
        // Columns without a field of their own go into the generic ones: burn_time to extraId,
        // server_isread to extraFlag, file_local_url to extraText and file_uploadid to extraInfo.
        // Both ContentValues builders use the same pairing, so a change here must be made in all
        // three methods.
        message.setExtraId(cursor.getLong(indexBurnTime));
        message.setExtraFlag(cursor.getInt(indexIsread));
        message.setExtraText(cursor.getString(indexFile));
        message.setExtraInfo(cursor.getString(indexFileUpId));

        return message;
    }

    /**
     * Builds a full row for inserting. _id is left out, so SQLite assigns the autoincrement id and
     * the object's own msgId is not written.
     */
    static ContentValues toContentValues(JyMessage message) {
        ContentValues messageValues = new ContentValues();

        messageValues.put("type", message.getMsgType());
        messageValues.put("msgseq_local", message.getMsgSeqLocal());
        messageValues.put("msgseq_server", message.getMsgSeqServer());
        messageValues.put("creator_uid", message.getCreatorUid());
        messageValues.put("to_type", message.getToType());
        messageValues.put("to_id", message.getToId());

        messageValues.put("gid", message.getGroupId());
        messageValues.put("createtime", message.getCreateTime());
        messageValues.put("updatetime", message.getUpdateTime());
        messageValues.put("btype", message.getSubType());
        messageValues.put("text", message.getMsgContent());
        messageValues.put("image_url", message.getImageUrl());
        messageValues.put("image_local_url", message.getImageLocalUrl());
        messageValues.put("image_size", message.getImageSize());
        messageValues.put("sound_url", message.getSoundUrl());
        messageValues.put("sound_local_url", message.getSoundLocalUrl());
        messageValues.put("sound_len", message.getSoundLen());
        messageValues.put("image_addr", message.getImageAddr());
        messageValues.put("longitude", message.getLongitude());
        messageValues.put("latitude", message.getLatitude());
        messageValues.put("image_uploadid", message.getImageUploadId());
        messageValues.put("sound_uploadid", message.getSoundUploadId());
        messageValues.put("forward", message.getForward());
        messageValues.put("msg_state", message.getMsgState());
        messageValues.put("is_msgdel", message.getIsMsgDel());
        messageValues.put("is_read", message.getIsRead());

        messageValues.put("burn_time", message.getExtraId());
        messageValues.put("at_uids", message.getIdListString());
        messageValues.put("server_isread", message.getExtraFlag());
        messageValues.put("file_local_url", message.getExtraText());
        messageValues.put("file_uploadid", message.getExtraInfo());

        return messageValues;
    }

    /**
     * Builds values for updating an existing row. It leaves out _id, type, creator_uid, to_type,
     * to_id, gid, btype, image_size, image_addr, sound_len, longitude, latitude, at_uids and
     * is_msgdel, so an update keeps whatever those columns already hold.
     */
    static ContentValues toUpdateContentValues(JyMessage message) {
        ContentValues messageValues = new ContentValues();

        messageValues.put("text", message.getMsgContent());
        messageValues.put("msgseq_local", message.getMsgSeqLocal());
        messageValues.put("msgseq_server", message.getMsgSeqServer());
        messageValues.put("image_url", message.getImageUrl());
        messageValues.put("image_local_url", message.getImageLocalUrl());
        messageValues.put("sound_url", message.getSoundUrl());
        messageValues.put("sound_local_url", message.getSoundLocalUrl());
        messageValues.put("image_uploadid", message.getImageUploadId());
        messageValues.put("sound_uploadid", message.getSoundUploadId());
        messageValues.put("msg_state", message.getMsgState());
        messageValues.put("forward", message.getForward());
        messageValues.put("text", message.getMsgContent());
        messageValues.put("is_read", message.getIsRead());
        messageValues.put("createtime", message.getCreateTime());
        messageValues.put("updatetime", message.getUpdateTime());
        messageValues.put("burn_time", message.getExtraId());
        messageValues.put("server_isread", message.getExtraFlag());
        messageValues.put("file_local_url", message.getExtraText());
        messageValues.put("file_uploadid", message.getExtraInfo());

        return messageValues;
    }

	/*
     * MESSAGE TABLE METHODS
	 */

    public JyMessage insertMessage(JyMessage message) {
        // Asks for no transaction of its own. Called inside an outer runInTransaction on this
        // thread, it joins that transaction. It returns null when the callback throws.
        JyMessage result = null;
        try {
            result = helper.runInTransaction(false, new MessageSaver(this, message));
        } catch (Exception e) {
            Logger.e(TAG, "insertMessage exception : " + e.toString());
        }
        return result;
    }

    public boolean insertMessages(List<JyMessage> msgList, List<JyMessage> deleteList, long lastTime) {
        boolean result = false;
        try {
            // Requests a transaction, so everything the callback writes commits together. If the
            // callback throws, the work rolls back and false is returned. Inside an outer
            // transaction on this thread, the outer owner decides instead.
            result = helper.runInTransaction(true, new MessageListReplacer(this, deleteList, msgList, lastTime));
        } catch (Exception e) {
            Logger.e(TAG, "insertMessages exception : " + e.toString());
        }
        return result;
    }

    public void deleteMessagesByGid(long gid) {
        try {
            // Both deletions by group ask for a transaction, so the rows removed by the callback
            // go at once or not at all.
            helper.runInTransaction(true, new MessageGidDeleter(this, gid));
        } catch (Exception e) {
            Logger.e(TAG, "deleteMessagesByGid exception : " + e);
        }
    }

    public void deleteMessagesByGidAndId(int toType, long toId, long gid) {
        try {
            // Arguments go to MessageToGidDeleter in the same order as this method's parameters:
            // toType, toId, gid.
            helper.runInTransaction(true, new MessageToGidDeleter(this, toType, toId, gid));
        } catch (Exception e) {
            Logger.e(TAG, "deleteMessagesByGid exception : " + e);
        }
    }

    public void setMsgDelState(int toType, long toId, long gid, double msgSeqServer) {
        try {
            // Calls passing false run directly on the shared handle, so each statement the
            // callback issues stands on its own unless an outer transaction is open on this
            // thread. The marker constructors here take msgSeqServer before gid, while
            // MessageSeqDeleter and the finders take gid first, so keep each call matched to its
            // own constructor.
            helper.runInTransaction(false, new MessageDeletedMarker(this, toType, toId, msgSeqServer, gid));
        } catch (Exception e) {
            Logger.e(TAG, "setMsgDelState exception : " + e);
        }
    }

    public void resetMsgDelState(int toType, long toId, long gid, double msgSeqServer) {
        try {
            helper.runInTransaction(false, new MessageSeqDeleter(this, toType, toId, gid, msgSeqServer));
        } catch (Exception e) {
            Logger.e(TAG, "setMsgDelState exception : " + e);
        }
    }

    public void setMsgReadState(int toType, long toId, long gid, double msgSeqServer) {
        try {
            helper.runInTransaction(false, new MessageReadMarker(this, toType, toId, msgSeqServer, gid));
        } catch (Exception e) {
            Logger.e(TAG, "setMsgReadState exception : " + e);
        }
    }

    public JyMessage getMessageByLocalMsgId(long msgSeqLocal) {
        JyMessage result = null;
        try {
            // A null from this and the other finders also stands for a caught exception, so the
            // return value alone does not tell a missing row from a failure.
            result = helper.runInTransaction(false, new LocalSeqMessageFinder(this, msgSeqLocal));
        } catch (Exception e) {
            Logger.e(TAG, "getMessageByLocalMsgId exception : " + e.toString());
        }
        return result;
    }

    public List<JyMessage> getMessageByUploadId(String uploadId) {
        List<JyMessage> result = null;
        // TextUtils.isEmpty treats null and "" alike, so either returns null without touching the
        // database.
        if (TextUtils.isEmpty(uploadId)) {
            return result;
        }
        try {
            result = helper.runInTransaction(false, new UploadIdMessageFinder(this, uploadId));
        } catch (Exception e) {
            Logger.e(TAG, "getMessageByUploadId exception : " + e.toString());
        }
        return result;
    }

    public List<JyMessage> getNotSendSuccessedMsgs() {
        List<JyMessage> result = null;
        try {
            // Takes no filter arguments: the callback receives only this DAO.
            result = helper.runInTransaction(false, new NotSendSuccessedMsgsQuery(this));
        } catch (Exception e) {
            Logger.e(TAG, "getNotSendSuccessedMsg exception : " + e.toString());
        }
        return result;
    }

    public List<JyMessage> getNotSendSuccessedMsgsForTarget(int toType, long toId, long gid) {
        List<JyMessage> result = null;
        try {
            // The same three target keys, toType, toId and gid, are passed here as in the
            // single-message finders below.
            result = helper.runInTransaction(false, new PendingMessagesQuery(this, toType, toId, gid));
        } catch (Exception e) {
            Logger.e(TAG, "getNotSendSuccessedMsg exception : " + e.toString());
        }
        return result;
    }

    public JyMessage findMessageByIds(int toType, long toId, long gid) {
        JyMessage result = null;
        try {
            result = helper.runInTransaction(false, new LatestMessageFinder(this, toType, toId, gid));
        } catch (Exception e) {
            Logger.e(TAG, "isMessageExistedByServerMsgId exception : " + e.toString());
        }
        return result;
    }

    public JyMessage findSentMessageByServerMsgId(int toType, long toId, long gid, double msgSeqServer) {
        JyMessage result = null;
        try {
            result = helper.runInTransaction(false, new LatestAtOrBeforeFinder(this, toType, toId, gid, msgSeqServer));
        } catch (Exception e) {
            Logger.e(TAG, "isMessageExistedByServerMsgId exception : " + e.toString());
        }
        return result;
    }

    public JyMessage findMessageByServerMsgId(int toType, long toId, long gid, double msgSeqServer) {
        JyMessage result = null;
        try {
            result = helper.runInTransaction(false, new MessageSeqFinder(this, toType, toId, gid, msgSeqServer));
        } catch (Exception e) {
            Logger.e(TAG, "isMessageExistedByServerMsgId exception : " + e.toString());
        }
        return result;
    }

    public List<JyMessage> getMessagesByServerMsgSeqs(int toType, long toId, long gid, long msgSeqLocal, double msgSeqServer, boolean asc) {
        List<JyMessage> result = null;
        try {
            // The constructor order differs from this signature: msgSeqServer and asc come first
            // and msgSeqLocal comes last, so any reordering must follow the constructor.
            result = helper.runInTransaction(false, new MessageHistoryQuery(this, msgSeqServer, asc, toType, toId, gid, msgSeqLocal));
        } catch (Exception e) {
            Logger.e(TAG, "getMessagesByServerMsgSeqs exception : " + e.toString());
        }
        return result;
    }

    public List<JyMessage> getClickedBurnMessages(long createTime) {
        List<JyMessage> result = null;
        try {
            // The single createTime argument is passed through unchanged to the query callback.
            result = helper.runInTransaction(false, new BurnCandidatesQuery(this, createTime));
        } catch (Exception e) {
            Logger.e(TAG, "getClickedBurnMessages exception : " + e.toString());
        }
        return result;
    }

    public JyMessage getMessageByDbId(long msgId) {
        JyMessage result = null;
        try {
            result = helper.runInTransaction(false, new MessageIdFinder(this, msgId));
        } catch (Exception e) {
            Logger.e(TAG, "getMessageByDbId exception : " + e.toString());
        }
        return result;
    }

    /**
     * Drops the stored row of a message the server has deleted, by its row id.
     */
    public void removeUploadRecord(final long msgId) {
        try {
            // An inline callback instead of a named class. It deletes by row id with a bound
            // argument, and an id that is not present deletes zero rows without raising an error.
            helper.runInTransaction(false, new LockableDatabase.DatabaseCallback<Void>() {
                @Override
                public Void execute(net.sqlcipher.database.SQLiteDatabase db) {
                    db.delete("t_message", "_id=?", new String[]{String.valueOf(msgId)});
                    return null;
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "removeUploadRecord exception : " + e.toString());
        }
    }

    public void setSendingMsgFailed(int toType, long toId, long gid, double msgSeqServer) {
        try {
            // Same argument order as the other markers: msgSeqServer before gid.
            helper.runInTransaction(false, new SendingFailedMarker(this, toType, toId, msgSeqServer, gid));
        } catch (Exception e) {
            Logger.e(TAG, "setSendingMsgFailed exception : " + e.toString());
        }
    }

    public void setAllSendingMsgFailed() {
        try {
            // Unlike setSendingMsgFailed, no target or sequence is passed, so the callback gets
            // only this DAO.
            helper.runInTransaction(false, new SendingAllFailedMarker(this));
        } catch (Exception e) {
            Logger.e(TAG, "setSendingMsgFailed exception : " + e.toString());
        }
    }

}

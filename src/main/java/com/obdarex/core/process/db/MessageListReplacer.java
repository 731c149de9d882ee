/*
 * Applies one pull of messages in three steps. It deletes the listed rows by _id, inserts new
 * messages that are not already stored, then records the pull time under "lastpulltime_msgs". Each
 * inserted message gets its new row id written back into the passed object.
 */
package com.obdarex.core.process.db;

import android.content.ContentValues;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyMessage;

import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

class MessageListReplacer implements LockableDatabase.DatabaseCallback {
    final MessageDao owner;
    /**
     * removedMessages may be null or empty, and then no delete runs. newMessages is iterated
     * without a check, so it must not be null.
     */
    final List removedMessages;
    final List newMessages;
    final long pullTime;

    MessageListReplacer(MessageDao owner, List removedMessages, List newMessages, long pullTime) {
        this.owner = owner;
        this.removedMessages = removedMessages;
        this.newMessages = newMessages;
        this.pullTime = pullTime;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        return this.replaceMessages(db);
    }

    public Boolean replaceMessages(SQLiteDatabase db) {
        JyMessage sendMessage;
        long msgId;
        if(this.removedMessages != null && this.removedMessages.size() > 0) {
            StringBuilder buffer = new StringBuilder();
            // The ids are written straight into the IN list, so no selection args are passed. For
            // example, ids 7, 12 and 30 give "_id IN(7,12,30)".
            buffer.append("_id").append(" IN(");

            for(int delCount = 0; delCount < this.removedMessages.size(); ++delCount) {
                sendMessage = (JyMessage)this.removedMessages.get(delCount);
                if(delCount == 0) {
                    msgId = sendMessage.getMsgId();
                    buffer.append(msgId);
                } else {
                    msgId = sendMessage.getMsgId();
                    buffer.append(",").append(msgId);
                }
            }

            buffer.append(")");
            int deleted = db.delete("t_message", buffer.toString(), (String[])null);
            Logger.i(MessageDao.TAG, "del sending count : (" + deleted + "," + this.removedMessages.size() + ")");
        }

        Iterator iterator = this.newMessages.iterator();

        // insert only messages not stored yet
        while(iterator.hasNext()) {
            sendMessage = (JyMessage)iterator.next();
            // A message is skipped when findMessageByServerMsgId finds a stored row with the same
            // to_type, to_id, gid and server sequence.
            if(this.owner.findMessageByServerMsgId(sendMessage.getToType(), sendMessage.getToId(), sendMessage.getGroupId(), sendMessage.getMsgSeqServer()) == null) {
                ContentValues cv = MessageDao.toContentValues(sendMessage);
                msgId = db.insert("t_message", (String)null, cv);
                // The id from insert is stored on the message, so callers see the row id without
                // reloading.
                sendMessage.setMsgId(msgId);
            }
        }

        // The pull time is saved after both steps. The method returns true on every path that does
        // not throw.
        PublicDataStore.setValueForKey(this.owner.helper, "lastpulltime_msgs", this.pullTime);
        return Boolean.valueOf(true);
    }
}

/*
 * Reloads unsent messages for MsgProcessCenter. It first resends, then marks every message still
 * in the sending state as failed. Next it tracks each message that was not sent successfully in
 * pendingMessages by its local seq, and feeds type 101 messages back through handleViewSendMsg.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;

import java.util.List;

class MessageLoadTask implements Runnable
{
    final MsgProcessCenter owner;
    MessageLoadTask(MsgProcessCenter owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.resendUnsentMsgs();

        // Marking sending messages as failed before the query means that any message left in the
        // sending state is returned by the query as not sent.
        owner.getDatabase().getMsgDao().setAllSendingMsgFailed();
        List<JyMessage> message = owner.getDatabase().getMsgDao().getNotSendSuccessedMsgs();
        if (message != null && message.size() > 0)
        {
            for (JyMessage msg : message)
            {
                // Every loaded message is tracked as pending, but only type 101 is pushed through
                // the send path here, one single-message packet at a time.
                owner.pendingMessages.put(msg.getMsgSeqLocal(), new MsgProcessCenter.PendingMessage(msg));
                if (msg.getMsgType() == 101)
                {
                    MessageListPacket packet = new MessageListPacket();
                    packet.addMessage(msg);

                    owner.handleViewSendMsg(packet);
                }
            }
        }
    }
}

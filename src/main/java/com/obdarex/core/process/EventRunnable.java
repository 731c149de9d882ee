/*
 * Runs one view request for MsgProcessCenter on the work thread, choosing the handler by the
 * message's type code; type codes not listed here do nothing.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class EventRunnable implements Runnable
{
    final MsgProcessCenter owner;
    final RequestParams message;

    EventRunnable(MsgProcessCenter owner, RequestParams message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        switch (message.getType())
        {
            case 196609:
            {
                owner.handleViewSendMsg(message);
                break;
            }
            case 196610:
            {
                owner.handleViewMessages(message);
                break;
            }
            case 196611:
            {
                owner.handleReadReceipts(message);
                break;
            }
            // Codes 196620 and 196621 both go to markReadSeq, which receives the message with its
            // type intact and so can still tell the two apart.
            case 196620:
            {
                owner.markReadSeq(message);
                break;
            }
            case 196621:
            {
                owner.markReadSeq(message);
                break;
            }
            // Code 196622 marks a single message read, while the two codes above go through the
            // read-seq path.
            case 196622:
            {
                owner.markMessageRead(message);
                break;
            }
            default:
            {
                break;
            }
        }
    }
}

/*
 * Work-thread task that routes one ResponseEntity to MsgProcessCenter by its event id: 4107 clears
 * an upload record, 24578 handles a finished upload, and any other id is ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

class MessageEventRunnable implements Runnable
{
    final MsgProcessCenter owner;
    final ResponseEntity message;
    MessageEventRunnable(MsgProcessCenter owner, ResponseEntity message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        // Routing here uses the event id rather than a type code.
        switch (message.getEventId())
        {
            case 4107:
            {
                owner.clearUploadRecord(message);
                break;
            }
            case 24578:
            {
                owner.handleUploadFinished(message);
                break;
            }
            default:
            {
                break;
            }
        }
    }
}

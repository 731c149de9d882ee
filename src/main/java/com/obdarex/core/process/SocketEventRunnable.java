/*
 * Work-thread task that routes one socket ResponsePacket to MsgProcessCenter by its type: type 2
 * goes to handleReceivedMsg, type 4 to handleServerSendResult, and any other type is ignored.
 */
package com.obdarex.core.process;

import com.obdarex.core.socket.message.ResponsePacket;

class SocketEventRunnable implements Runnable
{
    final MsgProcessCenter owner;
    final ResponsePacket event;
    SocketEventRunnable(MsgProcessCenter owner, ResponsePacket event)
    {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run()
    {
        switch (event.getType())
        {
            case 2:
            {
                owner.handleReceivedMsg(event);
                break;
            }
            case 4:
            {
                owner.handleServerSendResult(event);
                break;
            }
            default:
            {
                break;
            }
        }
    }
}

/*
 * Routes a PacketHolder from the socket to MsgProcessCenter on the work thread. Only packets of
 * type 1 are handled, by handleAckResult, which receives the holder's validity flag along with the
 * packet.
 */
package com.obdarex.core.process;

import com.obdarex.core.socket.message.Packet;
import com.obdarex.core.socket.message.PacketHolder;

class SocketResponseRunnable implements Runnable
{
    final MsgProcessCenter owner;
    final PacketHolder event;
    SocketResponseRunnable(MsgProcessCenter owner, PacketHolder event)
    {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run()
    {
        Packet packet = event.getPacket();
        switch (packet.getType())
        {
            case 1:
            {
                owner.handleAckResult(event.isValid(), packet);
                break;
            }
            default:
            {
                break;
            }
        }
    }
}

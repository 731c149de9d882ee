/*
 * A Runnable that holds one received ResponsePacket and the UserInfoProcessor it is for, so the
 * packet can be handled on whatever thread runs it.
 */
package com.obdarex.core.process;

import com.obdarex.core.socket.message.ResponsePacket;

/**
 * Routes a socket push by type; only notifications (type 25) reach onSocketUserEvent.
 */
class UserSocketEventRunnable implements Runnable {
    final UserInfoProcessor owner;
    final ResponsePacket event;

    UserSocketEventRunnable(UserInfoProcessor owner, ResponsePacket event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.getType()) {
            case 25:
                owner.onSocketUserEvent(event);
                break;
            // Any new push type needs its own case here; otherwise it is dropped.
            default:
                break;
        }
    }
}

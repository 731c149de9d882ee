package com.obdarex.core.process;

import com.obdarex.core.socket.message.ResponsePacket;

/**
 * 推送事件分发任务
 */
class PacketDispatchTask implements Runnable {

    /**
     * Only notifications (type 25) reach onSocketPush. All other packet types are dropped
     * silently.
     */
    final TaskProcessor owner;
    final ResponsePacket packet;

    PacketDispatchTask(TaskProcessor owner, ResponsePacket packet) {
        this.owner = owner;
        this.packet = packet;
    }

    @Override
    public void run() {
        switch (packet.getType()) {
            case 25:
                owner.onSocketPush(packet);
                break;
            default:
                break;
        }
    }
}

package com.obdarex.core.process;

import com.obdarex.core.socket.message.ResponsePacket;

/**
 * Routes a socket packet to GroupProcess. Only notifications (type 25) reach handleSocketEvent,
 * and all other types are dropped.
 */
class GroupPcSocketTask implements Runnable {
	final ResponsePacket event;
	final GroupProcess owner;

	GroupPcSocketTask(GroupProcess o, ResponsePacket e) {
		owner = o;
		event = e;
	}

	@Override
	public void run() {
		switch (event.getType()) {
			case 25:
				owner.handleSocketEvent(event);
				break;
			default:
				break;
		}
	}
}

package com.obdarex.core.process;

import com.obdarex.core.process.event.ResponseEntity;

/**
 * Routes a response entity to GroupProcess. Only event id 24578 reaches handleUploadResult, and every
 * other id is ignored.
 */
class GroupPcEntityTask implements Runnable {
	final ResponseEntity event;
	final GroupProcess owner;

	GroupPcEntityTask(GroupProcess o, ResponseEntity e) {
		owner = o;
		event = e;
	}

	@Override
	public void run() {
		switch (event.getEventId()) {
			case 24578:
				owner.handleUploadResult(event);
				break;
			default:
				break;
		}
	}
}

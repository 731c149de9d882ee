/*
 * Starts a HandlerThread and, once it is running, installs a WorkHandler bound to its looper into
 * the GroupProcess.
 */
package com.obdarex.core.process;

import android.os.HandlerThread;

/**
 * <h>GroupPcInnerThread</h>
 * inner thread in group process.
 */
class GroupPcInnerThread extends HandlerThread {
	final GroupPcThreadStarter owner;

	public GroupPcInnerThread(GroupPcThreadStarter o, String name) {
		super(name);
		owner = o;
	}

	@Override
	public synchronized void start() {
		super.start();
		// getLooper waits until the looper is ready.
		owner.owner.workHandler = owner.owner.new WorkHandler(getLooper());
	}
}

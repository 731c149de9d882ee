/*
 * When run, creates and starts GroupPcInnerThread, which sets GroupProcess.workHandler on its
 * looper.
 */
package com.obdarex.core.process;

/**
 * <h>GroupPcThreadStarter</h>
 * inner thread starter.
 */
class GroupPcThreadStarter implements Runnable {
	final GroupProcess owner;

	GroupPcThreadStarter(GroupProcess o) {
		owner = o;
	}

	@Override
	public void run() {
		new GroupPcInnerThread(this, "GroupPCInnerThread").start();
	}
}

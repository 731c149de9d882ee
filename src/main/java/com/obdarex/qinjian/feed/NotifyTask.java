/*
 * Runnable that GroupInfoManager.addListener starts on a new thread to hand the current requests
 * and invitations to one newly added listener. The listener is held weakly and skipped if it was
 * collected first. The task locks the manager, so its read cannot interleave with onAck, and it
 * delivers nothing before the first successful reply.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;
import com.obdarex.qinjian.feed.GroupInfoManager.GroupInfoListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Async notify listener task.
 */
class NotifyTask implements Runnable {

	private GroupInfoManager manager;
	
	private WeakReference<GroupInfoListener> listenerRef;

	/**
	 * Constructor.
	 * 
	 * @param manager
	 * @param ref
	 */
	NotifyTask(GroupInfoManager manager, WeakReference<GroupInfoListener> ref) {
		this.manager = manager;
		this.listenerRef = ref;
	}

	@Override
	public void run() {
		GroupInfoListener listener = listenerRef.get();
		if (listener != null) {
			synchronized (manager) {
				if (manager.groups != null && listener != null) {
					listener.onDataChanged(new ArrayList<GroupRequest>(
							manager.groups),
							new ArrayList<GroupInvitation>(manager.notices));
				}
			}
		}
	}
}

package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.DataChangeType;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.event.DualListResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.sender.GroupCommands;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Group notices manager.
 * 
 * Keeps the group requests and invitations and notifies registered
 * listeners when they change.
 */
public class GroupInfoManager implements AckListener {
	
	/**
	 * Package-private so NotifyTask can read it under this object's lock. It is null until the
	 * first successful DualListResponse, and null means not loaded.
	 */
	List<GroupRequest> groups;
	
	List<GroupInvitation> notices;
	
	/**
	 * Weak keys let an unreferenced listener drop out without removeListener. The Integer value is
	 * unused.
	 */
	private Map<GroupInfoListener, Integer> listeners = new WeakHashMap<GroupInfoListener, Integer>();

	GroupInfoManager(){
		SessionManager.getInstance().getProcessor().registerListener(4114, this);
		SessionManager.getInstance().getProcessor().registerListener(3, this);
		// Listeners receive nothing until the reply to this request arrives.
		GroupCommands.requestGroupReset();
	}
	
	/**
	 * Add a {@link GroupInfoListener} listener.
	 * 
	 * It starts a new thread to deliver the current data to this caller.
	 * 
	 * @param listener GroupInfoListener call-back.
	 */
	public synchronized void addListener(GroupInfoListener listener) {
		listeners.put(listener, 0);
		WeakReference<GroupInfoListener> ref = new WeakReference<GroupInfoManager.GroupInfoListener> (listener);
		// The new thread waits on this lock, so delivery happens after addListener returns and on
		// that thread, not the caller's.
		new Thread(new NotifyTask(this, ref)).start();
	}

	/**
	 * Remove specified listener, so this listener will no longer receive
	 * any notice data.
	 * 
	 * @param listener GroupInfoListener call-back.
	 */
	public synchronized void removeListener(GroupInfoListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Notify latest data to listener.
	 */
	private synchronized void notifyListeners() {
		if (groups != null) {
			// The keys are copied so that removals, including weak keys cleared during the loop,
			// do not disturb the iteration. Each listener gets its own list copies.
			Set<GroupInfoListener> listens = new HashSet<GroupInfoListener>(
					listeners.keySet());
			for (GroupInfoListener listener : listens) {
				listener.onDataChanged(new ArrayList<GroupRequest>(groups),
						new ArrayList<GroupInvitation>(notices));
			}
		}
	}
	@Override
	public synchronized void onAck(ResponseEntity res) {
		if(res instanceof DualListResponse) {
			DualListResponse dual = (DualListResponse)res;
			if(dual.getResultCode() == 0) {
				// The albums slot carries the requests and the photos slot the invitations. Null
				// becomes an empty list, so groups stays non-null once loaded.
				groups = dual.getAlbums();
				if(groups == null)
					groups = new ArrayList<GroupRequest>();
				
				Collections.sort(groups, GroupRequest.updateTimeComparator);
				
				notices = dual.getPhotos();
				if(notices == null)
					notices = new ArrayList<GroupInvitation>();
				
				Collections.sort(notices, GroupInvitation.updateTimeComparator);
				
				notifyListeners();
			}
		} else if(res instanceof BundleResponse) {
			BundleResponse res2 = (BundleResponse)res;
			// Only a new request is sent here. Listeners hear about the change when its reply
			// arrives.
			if(res2.getSourceSession() == DataChangeType.DataChangeType_Group_InviteAudit) {
				GroupCommands.requestGroupReset();
			}
		}
	}

	/**
	 * Group notice listener.
	 */
	public interface GroupInfoListener{
		
		/**
		 * On group requests or invitations changed.
		 */
		void onDataChanged(List<GroupRequest> groups, List<GroupInvitation> photos);
	}
}

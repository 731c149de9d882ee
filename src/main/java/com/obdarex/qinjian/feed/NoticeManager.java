package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.DataChangeType;
import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.event.ChatRequests;
import com.obdarex.core.process.event.GroupListRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ServerInfoPacket;
import com.obdarex.core.process.event.TagRequest;
import com.obdarex.core.process.callback.AckListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * New notice manager.
 * 
 * This class notifies listeners when new friend or group notices are
 * received.
 */
public class NoticeManager implements AckListener {
	
	protected String tag = getClass().getSimpleName();
	
	List<ChatConversation> friendNotices = new ArrayList<ChatConversation>();
	
	List<ChatConversation> groupNotices = new ArrayList<ChatConversation>();
	
	/**
	 * Created on the first getInstance. release clears it, so the next call builds a new instance
	 * and registers again.
	 */
	private static NoticeManager instance = null;
	private Map<NoticeListener, Integer> listeners = new WeakHashMap<NoticeManager.NoticeListener, Integer>();

	private NoticeManager(){
		SessionManager.getInstance().getProcessor().registerListener(57345, this);
		SessionManager.getInstance().getProcessor().registerListener(3, this);
		SessionManager.getInstance().getProcessor().registerListener(4105, this);
		
		SessionManager.getInstance().getProcessor().registerListener(4098, this);
		
		SessionManager.getInstance().getProcessor().registerListener(8193, this);
		// Requests the initial conversation list. Listeners get notices only after it returns.
		ChatRequests.sendDefault();
	}
	
	public static NoticeManager getInstance()	{
		if(instance == null)
			instance = new NoticeManager();
		return instance;
	}
	
	public void refresh() {
		ChatRequests.sendDefault();
	}
	
	/**
	 * Add a {@link NoticeListener} listener.
	 * 
	 * It starts a new thread to deliver the current data to this caller.
	 * 
	 * @param listener NoticeListener call-back.
	 */
	public synchronized void addListener(NoticeListener listener) {
		listeners.put(listener, 0);
		WeakReference<NoticeListener> ref = new WeakReference<NoticeManager.NoticeListener> (listener);
		new Thread(new WeakCallbackNotifier(this, ref)).start();
	}

	/**
	 * Notify friend and group notices to listener.
	 */
	private synchronized void notifyListeners() {
		// Keys are copied before looping. Each listener gets three calls in order: friend, group,
		// then all, with friend notices first.
		Set<NoticeListener> listens = new HashSet<NoticeListener>(
				listeners.keySet());
		for (NoticeListener listener : listens) {
			listener.onFriendNotices(new ArrayList<ChatConversation>(friendNotices));
			listener.onGroupNotices(new ArrayList<ChatConversation>(groupNotices));
			ArrayList<ChatConversation> all = new ArrayList<ChatConversation>(friendNotices);
			all.addAll(groupNotices);
			listener.onAllNotices(all);
		}
	}
	@Override
	public synchronized void onAck(ResponseEntity res) {
		if(res instanceof GroupListRequest) {
			List<ChatConversation> convs = ((GroupListRequest) res).getConversations();
			if(convs == null)
				convs = new ArrayList<ChatConversation>();
			// Both lists are rebuilt from each reply, counting only conversations not marked deleted (held in pinned). A null
			// reply empties both and still notifies.
			friendNotices.clear();
			groupNotices.clear();
			/* type 1 is a group notice, any other type a friend notice. */
			for (ChatConversation conv : convs) {
				if (conv.getType() != 1 && !conv.isPinned())
					friendNotices.add(conv);
				if(conv.getType() == 1 && !conv.isPinned())
					groupNotices.add(conv);
			}
			
			notifyListeners();
		} else if(res instanceof BundleResponse) {
			BundleResponse res2 = (BundleResponse)res;
			// Change events and other successful replies only trigger a new request. Listeners are
			// notified when its list arrives.
			if(res2.getSourceSession() == DataChangeType.DataChangeType_UnRead_DataChange) {
				ChatRequests.sendDefault();
			}
		} else if(res instanceof ServerInfoPacket) {
			ServerInfoPacket pkt = (ServerInfoPacket)res;
			if(pkt.getResultCode() == 0) {
				ChatRequests.sendDefault();
			}
		} else if(res instanceof TagRequest) {
			if(res.getResultCode() == 0) {
				ChatRequests.sendDefault();
			}
		} else if(res instanceof AlbumMapRequest) {
			if(res.getResultCode() == 0) {
				ChatRequests.sendDefault();
			}
		}
	}

	/**
	 * Stop listening and drop the shared instance.
	 */
	public synchronized void release(){
		// Removes all five registrations. The listener map is kept as it is.
		if(instance != null) {
			SessionManager.getInstance().getProcessor().unregisterListener(57345, this);
			SessionManager.getInstance().getProcessor().unregisterListener(3, this);
			SessionManager.getInstance().getProcessor().unregisterListener(4105, this);
			SessionManager.getInstance().getProcessor().unregisterListener(4098, this);
			SessionManager.getInstance().getProcessor().unregisterListener(8193, this);
			instance = null;
		}
	}
	
	
	/**
	 * Notice listener interface.
	 */
	public interface NoticeListener{
		/**
		 * On friend notice data changed.
		 */
		void onFriendNotices(List<ChatConversation> friends);
		
		/**
		 * On group notice data changed.
		 */
		void onGroupNotices(List<ChatConversation> groups);
		
		void onAllNotices(List<ChatConversation> allNotices);
	}
}

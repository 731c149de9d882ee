/*
 * Keeps a list of Group reminders built from session-processor acks on four event ids, and pushes
 * it to weakly held listeners. The constructor registers for those events and then sends a
 * heartbeat request. A MessageListRequest replaces the whole list, a FlagResponse removes one
 * group by id, and a MessageRequest swaps one entry in place. Every public method is synchronized
 * on the manager, so listener callbacks run while that lock is held. Listeners receive the
 * manager's own list, not a copy.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.core.process.event.MessageRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.sender.GroupCommands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Group list data manager
 */
public class GroupListManager  implements AckListener {
	/**
	 * WeakHashMap keys drop a listener once nothing else references it; the Integer values are
	 * always 0 and are never read.
	 */
	private Map<GroupListListener, Integer> listeners = new WeakHashMap<GroupListListener, Integer>();
	/**
	 * Stays null until the first accepted reply, and isLoaded depends on telling null apart from
	 * empty.
	 */
	private List<Group> reminders;

	GroupListManager() {
		SessionManager.getInstance().getProcessor().registerListener(4097, this);
		SessionManager.getInstance().getProcessor().registerListener(4119, this);
		SessionManager.getInstance().getProcessor().registerListener(4107, this);
		SessionManager.getInstance().getProcessor().registerListener(4104, this);
		GroupCommands.requestHeartbeat();
	}

	public synchronized void addListener(GroupListListener listener) {
		if (listener != null) {
			listeners.put(listener, 0);
			// A listener added before the first load is not called now; it is reached on the next
			// notify.
			if (reminders != null) {
				notifyListeners();
			}
		}
	}

	public synchronized void removeListener(GroupListListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	private synchronized void notifyListeners() {
		// Iterating a copy of the key set lets a callback add or remove listeners on the same
		// thread without breaking the loop.
		Set<GroupListListener> keys = new HashSet<GroupListListener>(listeners
				.keySet());
		// The sort runs in place on every notify, so the list is back in create-time order after
		// any insert or replace.
		Collections.sort(reminders, Group.createTimeComparator);
		for (GroupListListener listener : keys) {
			if(listener != null)
				listener.onListChanged(reminders);
		}
	}

	@Override
	public synchronized void onAck(ResponseEntity res) {
		if (res instanceof MessageListRequest) {
			MessageListRequest res2 = (MessageListRequest) res;
			if (res2.getResultCode() == 0) {
				reminders = res2.getMessages();
				// A null list becomes an empty list, so isLoaded still turns true.
				if (reminders == null) {
					reminders = new ArrayList<Group>();
				}
				notifyListeners();
			}
		} else if (res instanceof FlagResponse) {
			FlagResponse res3 = (FlagResponse) res;
			// This is ignored until a list has loaded; only the first group with a matching id is
			// removed, and no match means no notify.
			if (res3.getResultCode() == 0 && reminders != null) {
				Group existed = null;
				for (Group reminder : reminders) {
					if (reminder.getGroupId() == res3.getId()) {
						existed = reminder;
						break;
					}
				}
				if (existed != null) {
					reminders.remove(existed);
					notifyListeners();
				}
			}
		} else if (res instanceof MessageRequest) {
			MessageRequest mr = (MessageRequest) res;
			if (mr.getResultCode() == 0) {
				Group msg = mr.getGroup();

				if (reminders != null) {
					// The matching entry is replaced at the same index. If no id matches, the list
					// is unchanged but listeners are still notified.
					for (int i = 0; i < reminders.size(); i++) {
						Group reminder = reminders.get(i);
						if (reminder.getGroupId() == mr.getMessageId()) {
							reminders.remove(reminder);
							reminders.add(i, msg);
							break;
						}
					}
				} else {
					// A MessageRequest that arrives before any list starts a one-element list,
					// which also makes isLoaded true.
					reminders = new ArrayList<Group>();
					reminders.add(msg);
				}

				notifyListeners();
			}
		}
	}

	/**
	 * Check if exists target group in this list.
	 * 
	 * @param grpid Group id.
	 * @return <b>True</b> if exists. otherwise return <b>false</b>
	 */
	public synchronized boolean containsReminder(long grpid) {
		if (reminders != null && !reminders.isEmpty()) {
			int size = reminders.size();
			Group item;
			for (int i = 0; i < size; i++) {
				item = reminders.get(i);
				if (item.getGroupId() == grpid) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Check if this object has loaded data.
	 * 
	 * @return <b>True</b> means data has loaded already. otherwise return <b>False</b>
	 */
	public synchronized boolean isLoaded() {
		return reminders != null;
	}

	
	/**
	 * Group list listener
	 */
	public interface GroupListListener {
		void onListChanged(List<Group> reminders);
	}
}

/*
 * Constructing the loader registers it for both notice commands and asks for every group's notices
 * at once; it stays registered until unregister is called. Each ack updates the per-group lists
 * under the object's lock and flattens them into a fresh item list. The callback then runs outside
 * the lock, on the thread that delivered the ack.
 */
package com.obdarex.qinjian.feed;

import android.os.Bundle;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.GroupNews;
import com.obdarex.core.process.event.EntityListResponse;
import com.obdarex.core.process.event.GroupedEntityListResponse;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.contacts.AlbumFooterItem;
import com.obdarex.qinjian.contacts.LongHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the notices of all my groups (command 61457) and older pages of one group (61458), and
 * hands the notice screen one list: per group a LongHolder header with the group id, its notices,
 * and an AlbumFooterItem while older notices may remain.
 */
public class AlbumPhotoLoader implements AckListener {

	/**
	 * Each call gets a new list mixing LongHolder, GroupNews and AlbumFooterItem objects.
	 */
	public interface ItemsCallback {
		void onItemsReady(List items);
	}

	private static final int ALL_NOTICES = 61457;
	private static final int MORE_NOTICES = 61458;
	/** The server answers a page of up to 11 notices; a shorter page is the last. */
	private static final int PAGE_SIZE = 11;

	private final ItemsCallback callback;
	/**
	 * Insertion order follows the grouped response's iteration, and that order becomes the header
	 * order.
	 */
	private final LinkedHashMap<Long, List<GroupNews>> noticesByGroup = new LinkedHashMap<Long, List<GroupNews>>();
	/**
	 * Groups whose last page came back short; these get no footer.
	 */
	private final Set<Long> finishedGroups = new HashSet<Long>();

	public AlbumPhotoLoader(ItemsCallback callback) {
		this.callback = callback;
		SessionManager.getInstance().getProcessor().registerListener(ALL_NOTICES, this);
		SessionManager.getInstance().getProcessor().registerListener(MORE_NOTICES, this);
		SessionManager.getInstance().getProcessor().send(new RequestParams(ALL_NOTICES));
	}

	/** Asks for the notices of a group older than the given time. */
	public void requestAlbum(long groupId, long time) {
		// The footer built below carries the group id and the oldest shown notice's create time,
		// which match these two arguments.
		RequestParams request = new RequestParams(MORE_NOTICES);
		Bundle bundle = new Bundle();
		bundle.putLong("key_gid", groupId);
		bundle.putLong("key_time", time);
		bundle.putInt("key_pulltype", 2);
		request.setBundle(bundle);
		SessionManager.getInstance().getProcessor().send(request);
	}

	public void unregister() {
		SessionManager.getInstance().getProcessor().unregisterListener(ALL_NOTICES, this);
		SessionManager.getInstance().getProcessor().unregisterListener(MORE_NOTICES, this);
	}

	@Override
	public void onAck(ResponseEntity res) {
		List items;
		synchronized (this) {
			if (res instanceof GroupedEntityListResponse) {
				// A full response replaces everything, so groups earlier marked finished get their
				// footer back.
				noticesByGroup.clear();
				finishedGroups.clear();
				Map<Long, List<GroupNews>> grouped = ((GroupedEntityListResponse) res).getGroupedEntities();
				if (grouped != null) {
					for (Map.Entry<Long, List<GroupNews>> entry : grouped.entrySet()) {
						// Copied so that later pages merge into the loader's own list.
						noticesByGroup.put(entry.getKey(), new ArrayList<GroupNews>(entry.getValue()));
					}
				}
			} else if (res instanceof EntityListResponse) {
				EntityListResponse page = (EntityListResponse) res;
				List<GroupNews> older = page.getItems();
				List<GroupNews> shown = noticesByGroup.get(page.getId());
				// A page for a group not yet loaded, or one with no items, changes nothing and
				// triggers no callback.
				if (shown == null || older == null) {
					return;
				}
				// Merges by news id: shown {5, 6} plus page {6, 7} adds only 7.
				Set<Long> ids = new HashSet<Long>();
				for (GroupNews news : shown) {
					ids.add(news.getNewsId());
				}
				for (GroupNews news : older) {
					if (ids.add(news.getNewsId())) {
						shown.add(news);
					}
				}
				Collections.sort(shown, GroupNews.newsComparator);
				// The count includes duplicates. A page of 10 ends the group, while a page of
				// exactly 11 keeps the footer until a shorter page arrives.
				if (older.size() < PAGE_SIZE) {
					finishedGroups.add(page.getId());
				}
			} else {
				// Any other response type is ignored without a callback.
				return;
			}
			items = buildItems();
		}
		// Runs outside the lock, so the callback may call requestAlbum.
		callback.onItemsReady(items);
	}

	private List buildItems() {
		List<Object> items = new ArrayList<Object>();
		for (Map.Entry<Long, List<GroupNews>> entry : noticesByGroup.entrySet()) {
			List<GroupNews> notices = entry.getValue();
			// A group with no notices gets no header.
			if (notices.isEmpty()) {
				continue;
			}
			LongHolder header = new LongHolder();
			header.setValue(entry.getKey());
			items.add(header);
			items.addAll(notices);
			if (!finishedGroups.contains(entry.getKey())) {
				items.add(new AlbumFooterItem(entry.getKey(), notices.get(notices.size() - 1).getCreateTime()));
			}
		}
		return items;
	}
}

/*
 * Paged list of album items for one view. When chatType is 0, pages are requested through
 * ImageSender and arrive as acks on event 16389; for any other chatType, items come from
 * SingletonManager.photos with no paging. The expected order is to construct the object (which
 * registers it), call setQueryParams, then loadLatest, and to call unregister when finished.
 * firstItemId and lastItemId hold the sort times at the two ends of the loaded range. Each page is
 * requested from one of these ends and overlaps the loaded range by exactly that item, which is
 * then dropped.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.db.entity.EmptyEntity;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.EntityListPacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.sender.ImageSender;
import com.obdarex.qinjian.util.BlockFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Timeline controller for displaying paged list data.
 */
public class PhotoTimeline implements AckListener {
	/**
	 * When chatType is 0, this list runs from oldest to newest, because older pages are inserted
	 * at index 0 and newer pages are appended. The callback receives this list itself.
	 */
	private List<EmptyEntity> items = new ArrayList<EmptyEntity>();
	/**
	 * Each flag is set when a request goes out and cleared only when a page in that direction is
	 * accepted, which blocks duplicate requests.
	 */
	private boolean loadingOlder;
	private boolean loadingNewer;
	private boolean hasMoreOlder = true;
	private boolean hasMoreNewer = true;
	/**
	 * When both bounds are -1, no page has been accepted yet, and onAck treats the next reply as
	 * the first page.
	 */
	private long firstItemId = -1;
	private long lastItemId = -1;
	private Callback listener;
	private int chatType;
	private long groupId;
	private int albumType;
	private long targetId;
	private long anchorMsgId;
	
	/**
	 * Listener notified whenever the item list changes.
	 */
	public interface Callback {
		void onItemsChanged(List<EmptyEntity> data);
	}

	/**
	 * Constructor.
	 * 
	 * @param type
	 * @param listener
	 */
	public PhotoTimeline(int type, Callback listener) {
		this.chatType = type;
		this.listener = listener;
		register();
	}
	
	/**
	 * Register for receiving data fetch result.
	 */
	private void register() {
		SessionManager.getInstance().getProcessor().registerListener(16389, this);
	}

	/**
	 * Stop listening.
	 */
	public void unregister() {
		SessionManager.getInstance().getProcessor().unregisterListener(16389, this);
	}
	
	/**
	 * Set query parameters.
	 * 
	 * @param groupId
	 * @param albumType
	 * @param targetId
	 * @param anchorMsgId
	 */
	public void setQueryParams(long groupId, int albumType, long targetId, long anchorMsgId) {
		this.groupId = groupId;
		this.albumType = albumType;
		this.targetId = targetId;
		this.anchorMsgId = anchorMsgId;
	}
	
	/**
	 * Fetch current page.
	 */
	public void loadLatest() {
		if(chatType == 0) {
			ImageSender.requestImagePage(groupId, albumType, targetId, anchorMsgId, 3, 20);
		} else {
			if(SingletonManager.photos != null) {
				// Each call appends again, so calling loadLatest twice duplicates the items.
				items.addAll(SingletonManager.photos);
			}
			
			if(listener != null) {
				listener.onItemsChanged(items);
			}
		}
	}

	/**
	 * Fetch previous page.
	 */
	public void loadOlder() {
		if(chatType == 0) {
			// Paging waits until a first page has loaded, and stops once the end has been reached.
			if (items == null || items.size() == 0 || !hasMoreOlder
					|| loadingOlder) {
				return;
			}
			loadingOlder = true;
			ImageSender.requestImagePage(groupId, albumType, targetId, firstItemId, 2, 20);
		} else {
			/* no paging here, just report the current items. */
			if(listener != null) {
				listener.onItemsChanged(items);
			}
		}
	}

	/**
	 * Fetch next page.
	 */
	public void loadNewer() {
		if(chatType == 0) {
			if (items == null || items.size() == 0 || !hasMoreNewer || loadingNewer) {
				return;
			}
			
			loadingNewer = true;
			ImageSender.requestImagePage(groupId, albumType, targetId, lastItemId, 1, 20);
		} else {
			/* no paging here, just report the current items. */
			if(listener != null) {
				listener.onItemsChanged(items);
			}
		}
	}

	/**
	 * View type of the item at the given position.
	 * 
	 * @param position
	 *            List item position
	 * @return View type
	 */
	public int getItemViewType(int position) {
		EmptyEntity ret = items.get(position);
		if(chatType == 0) {
			if (ret instanceof ChatVideoMessage) {
				// Returns 1 only for a ChatVideoMessage whose flag is 11; every other case returns
				// 0.
				return ((ChatVideoMessage) ret).getFlag() == 11 ? 1 : 0;
			} else {
				return 0;
			}
		} else 
			return 0;
	}

	/**
	 * Media category of the item at the given position.
	 * 
	 * @param position
	 * @return
	 */
	public int getItemCategory(int position) {
		EmptyEntity ret = items.get(position);
		if(chatType == 0 && ret instanceof ChatVideoMessage) {
			return ((ChatVideoMessage) ret).getStatus();
		} else if(ret instanceof JyGroupAlbumPhoto) {
			return MediaUtils.getMediaType(((JyGroupAlbumPhoto)ret).getPhotoUrl());
		} else 
			return 0;
	}
	
	@Override
	public void onAck(ResponseEntity olres) {
		if (olres.getResultCode() == 0) {
			if (olres instanceof EntityListPacket) {
				EntityListPacket packet = (EntityListPacket) olres;
				/* ignore not-current-view photo list response. */
				if(packet.getType() != albumType || packet.getId() != targetId)
					return;
				
				List<ChatVideoMessage> list = packet.getItems();
				if (list == null || list.size() == 0) {
					return;
				}
				List<ChatVideoMessage> temp = new ArrayList<ChatVideoMessage>(list);
				// An ascending sort puts the oldest item at index 0, and the bound checks below
				// rely on that order.
				Collections.sort(temp, ChatVideoMessage.ascTimeComparator);
				// The first page is accepted only if some item's sort time equals anchorMsgId.
				// Otherwise both bounds stay -1, and later replies are tried as a first page
				// again.
				if (firstItemId == -1 && lastItemId == -1) {
					boolean contains = false;
					for (EmptyEntity msg : temp) {
						if (((ChatVideoMessage) msg).getSortTime() == anchorMsgId) {
							contains = true;
							break;
						}
					}
					if (contains) {
						firstItemId = temp.get(0)
								.getSortTime();
						lastItemId = temp.get(temp.size() - 1)
								.getSortTime();
						if(albumType == 1) {
							// For albumType 1, items pass through BlockFilter with the chat looked
							// up by targetId; other album types are added unchanged.
							items.addAll(BlockFilter.filterBlockedItems(temp, SingletonManager.getInstance().getChatManager().getById(targetId)));
						} else
							items.addAll(temp);
						if (listener != null) {
							listener.onItemsChanged(items);
						}
					}
				} else {
					/* 1: newer page, 2: older page. */
					int direct = packet.getCount();
					if (direct == 1) {
						// A newer page must start at lastItemId. With lastItemId 500 and a reply
						// [500, 510, 520], the bound becomes 520, 500 is removed, and 510 and 520
						// are appended. A reply of just [500] ends newer paging.
						if (temp.get(0).getSortTime() == lastItemId) {
							if(temp.size() == 1) {
								hasMoreNewer = false;
								loadingNewer = false;
								return;
							}
							loadingNewer = false;
							// The bound is taken before filtering, so items that are filtered out
							// still move it.
							lastItemId = temp.get(temp.size() - 1).getSortTime();
							temp.remove(0);
							if(albumType == 1) {
								items.addAll(BlockFilter.filterBlockedItems(temp, SingletonManager.getInstance().getChatManager().getById(targetId)));
							} else
								items.addAll(temp);
							if (listener != null) {
								listener.onItemsChanged(items);
							}
						}
					} else if (direct == 2) {
						// This mirrors the newer case. With firstItemId 100 and a reply [80, 90,
						// 100], the bound becomes 80, and 80 and 90 are inserted at the front.
						if (temp.get(temp.size() - 1).getSortTime() == firstItemId) {
							if(temp.size() == 1) {
								hasMoreOlder = false;
								loadingOlder = false;
								return;
							}
							loadingOlder = false;
							firstItemId = temp.get(0).getSortTime();
							temp.remove(temp.size() - 1);
							if(albumType == 1) {
								items.addAll(0, BlockFilter.filterBlockedItems(temp, SingletonManager.getInstance().getChatManager().getById(targetId)));
							} else
								items.addAll(0, temp);
							if (listener != null) {
								listener.onItemsChanged(items);
							}
						}
					}
				}
			}
		}
	}
}

/*
 * Keeps an in-memory feed list for one owner and keeps it in step with acknowledgements delivered
 * by the session processor. It has two modes: per-user when the second constructor argument is
 * positive, group mode otherwise. The constructor registers for processor codes and sends the
 * first request. A MessageListResponse that arrives while no cache is held fills the cache and
 * triggers the first page pull. Later responses add pages at the front or the back, patch single
 * votes, batches or schedule messages, or remove entries, and each change is reported to the
 * optional Listener. unregister must mirror the constructor's registrations.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.DataChangeType;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.event.ContactInfoRequest;
import com.obdarex.core.process.event.CounterResponse;
import com.obdarex.core.process.event.IdPairResponse;
import com.obdarex.core.process.event.IdResponse;
import com.obdarex.core.process.event.ListLongResponse;
import com.obdarex.core.process.event.LongPairResponse;
import com.obdarex.core.process.event.MessageBatchResponse;
import com.obdarex.core.process.event.MessageInfoResponse;
import com.obdarex.core.process.event.MessageListResponse;
import com.obdarex.core.process.event.ObjectLongResponse;
import com.obdarex.core.process.event.RangePacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.SetMapResponse;
import com.obdarex.core.process.event.SparseIntResponse;
import com.obdarex.core.process.event.TimestampPairResponse;
import com.obdarex.core.process.sender.FeedCommands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedListManager implements AckListener {
	/**
	 * Read under this object's lock by notifyListener, but onAck reads it directly for
	 * onDetailChanged.
	 */
	private Listener listener;
	/**
	 * Set once a page or info response succeeds; SetMapResponse and ContactInfoRequest are ignored
	 * until then.
	 */
	private boolean loaded = false;
	/**
	 * Holds the first constructor argument; most responses are matched against it before they
	 * touch the list.
	 */
	private long ownerId;
	/**
	 * Holds the second constructor argument. When it is positive it selects per-user mode: user
	 * feed pulls, buildFeedList mode 1, and filtering incoming entities by user id.
	 */
	private long groupId;
	/**
	 * Insert time of the first item of the latest front page. It is the cursor for group
	 * refreshes, and a MessageInfoResponse must echo it as its end id.
	 */
	private long newestId;
	/**
	 * Insert time of the last item loaded and the cursor for loadMore; 0 means no page has been
	 * appended yet.
	 */
	private long oldestId;
	/**
	 * Parts built from NewsItems by FeedItemList.buildFeedList, newest at index 0; every handler
	 * mutates this list in place.
	 */
	private List<ContentPart> entries = new ArrayList<>();
	/**
	 * News ids of items inserted locally before a refresh could deliver them; removePending
	 * filters them out of the next refresh so they do not appear twice.
	 */
	private Set<Long> pendingIds = new HashSet<>();
	/**
	 * Messages from a MessageListResponse, stamped with ownerId. They are merged ahead of the
	 * first loaded page and then set to null.
	 */
	private List<NewsItem> cachedEntries;
	/**
	 * The constructor's first argument becomes ownerId and its second becomes the groupId field;
	 * the registration branch uses the second argument, the same value unregister tests later.
	 */
	public FeedListManager(long groupId, long userId){
		this.ownerId = groupId;
		this.groupId = userId;
		if(userId > 0){
			SessionManager.getInstance().getProcessor().registerListener(61445, this);
		}else {
			SessionManager.getInstance().getProcessor().registerListener(61442, this);
			SessionManager.getInstance().getProcessor().registerListener(61443, this);
			SessionManager.getInstance().getProcessor().registerListener(61441, this);
			SessionManager.getInstance().getProcessor().registerListener(28685, this);
		}
		SessionManager.getInstance().getProcessor().registerListener(61446, this);
		SessionManager.getInstance().getProcessor().registerListener(61448, this);
		SessionManager.getInstance().getProcessor().registerListener(61447, this);
		SessionManager.getInstance().getProcessor().registerListener(61449, this);
		SessionManager.getInstance().getProcessor().registerListener(61451, this);
		SessionManager.getInstance().getProcessor().registerListener(61450, this);
		SessionManager.getInstance().getProcessor().registerListener(61452, this);
		SessionManager.getInstance().getProcessor().registerListener(61453, this);
		SessionManager.getInstance().getProcessor().registerListener(61454, this);
		SessionManager.getInstance().getProcessor().registerListener(61455, this);
		// Sent after every registration, so the reply finds this object already registered.
		FeedCommands.requestGroupUser(groupId, userId);
	}
	/**
	 * Requests up to 20 items newer than newestId, in group mode only; in per-user mode it does
	 * nothing.
	 */
	public void refresh(){
		if(groupId <= 0){
			FeedCommands.requestGroupPull(ownerId, 20, newestId);
		}

	}
	/**
	 * Requests up to 20 items older than oldestId; the per-user and group modes use different
	 * commands, and each reply handler treats fewer than 20 as the end of the feed.
	 */
	public void loadMore(){
		if(groupId > 0){
			FeedCommands.requestUserFeedPull(ownerId, groupId, 20, oldestId);
		}else{
			FeedCommands.requestGroupPullMore(ownerId, 20, oldestId);
		}
	}
	/**
	 * Must be called once the manager is no longer used, or the processor keeps delivering
	 * responses to it; the code set must stay equal to the constructor's.
	 */
	public void unregister(){
		if(groupId > 0){
			SessionManager.getInstance().getProcessor().unregisterListener(61445, this);
		}else{
			SessionManager.getInstance().getProcessor().unregisterListener(61442, this);
			SessionManager.getInstance().getProcessor().unregisterListener(61443, this);
			SessionManager.getInstance().getProcessor().unregisterListener(61441, this);
			SessionManager.getInstance().getProcessor().unregisterListener(28685, this);
		}
		SessionManager.getInstance().getProcessor().unregisterListener(61446, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61448, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61447, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61449, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61451, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61450, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61452, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61453, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61454, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61455, this);

	}
	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public synchronized void setListener(Listener listener){
		this.listener = listener;
	}
	public synchronized void clearListener(Listener listener){
		this.listener = null;
	}
	/**
	 * Passes a copy of entries so the listener can keep it while later responses keep mutating the
	 * live list. entry is the single changed part for Update events and null otherwise.
	 */
	private synchronized void notifyListener(boolean success, UpdateType updateType, List<ContentPart> entries, ContentPart entry, boolean noMore){
		if(listener != null){
			listener.onListChanged(success, updateType, new ArrayList<>(entries), entry, noMore);
		}
	}
	// Fills an empty list from the cache; otherwise drops items that were already inserted locally.
	private void removePending(List<NewsItem> list){
		// When entries is empty it merges the cache and returns without filtering the list.
		if(entries.size() == 0){
			if(cachedEntries != null && cachedEntries.size() > 0){
				entries.addAll(FeedItemList.buildFeedList(cachedEntries, groupId > 0 ? 1 : 0));
				cachedEntries = null;
			}
			return;
		}
		// Each matched id leaves pendingIds, so it filters only one refresh. Example: pendingIds
		// {7}, list ids [9,7,5] gives list [9,5] and an empty pendingIds.
		if(pendingIds.size() > 0) {
			List<NewsItem> pendings = new ArrayList<>(list.size());
			for (NewsItem news : list) {
				if (pendingIds.contains(news.getNewsId())) {
					pendings.add(news);
					pendingIds.remove(news.getNewsId());
				}
			}
			if (pendings.size() > 0) {
				list.removeAll(pendings);
			}
		}
	}
	@Override
	public void onAck(ResponseEntity response) {
		if(response instanceof MessageListResponse){
			// The cache is taken only while none is held. The first page is requested only after
			// that, so the page handlers can put the cache ahead of it.
			if(cachedEntries == null){
				SessionManager.getInstance().getProcessor().unregisterListener(61454, this);
				cachedEntries = ((MessageListResponse) response).getMessages();
				if(cachedEntries != null){
					for(NewsItem news : cachedEntries){
						news.setGroupId(ownerId);
					}
				}
				if(groupId > 0){
					// The per-user first page always uses cursor 0; group mode sends newestId,
					// which is 0 until a front page has loaded.
					FeedCommands.requestUserFeedPull(ownerId, groupId, 20, 0);
				}else{
					FeedCommands.requestGroupPull(ownerId, 20, newestId);
				}
			}
		}else if(response instanceof MessageBatchResponse){
			MessageBatchResponse messageBatchResponse = (MessageBatchResponse) response;
			// Per-user page reply: its start and end ids must echo ownerId and the groupId field.
			if(this.ownerId != messageBatchResponse.getStartId() || this.groupId != messageBatchResponse.getEndId()){
				return;
			}
			// A time of 0 marks a front page; any other time is the cursor the request carried. It
			// must equal the current oldestId, so late or repeated load-more replies are dropped.
			if(messageBatchResponse.getTime() != 0 && messageBatchResponse.getTime() != oldestId) {
				return;
			}
			if(messageBatchResponse.getResultCode() == 0){
				// A second front page is also dropped once newestId is set, so it cannot append
				// the same items again.
				if(messageBatchResponse.getTime() == 0 && newestId != 0 || messageBatchResponse.getTime() != 0 && messageBatchResponse.getTime() != this.oldestId) {
					return;
				}
				if(messageBatchResponse.getTime() == 0 && messageBatchResponse.getMessages() != null && messageBatchResponse.getMessages().size() > 0){
					this.newestId = messageBatchResponse.getMessages().get(0).getInsertTime();
				}
				loaded = true;
				List<NewsItem> temp = null;
				if(messageBatchResponse.getMessages() != null && messageBatchResponse.getMessages().size() > 0){
					temp = new ArrayList<>(messageBatchResponse.getMessages());
				}
				// Computed before oldestId moves, so it is true only when an earlier page exists
				// and a first page never reports noMore. Example: oldestId 0 with 12 items gives
				// noMore false; oldestId 500 with 12 items gives true.
				boolean append = this.oldestId > 0;
				if(temp != null && temp.size() > 0){
					// The cache is added before the page items, so it sits above them.
					if(entries.size() == 0){
						if(cachedEntries != null && cachedEntries.size() > 0){
							entries.addAll(FeedItemList.buildFeedList(cachedEntries, 1));
							cachedEntries = null;
						}
					}
					// The last item is the oldest, so its time becomes the next loadMore cursor.
					this.oldestId = temp.get(temp.size() - 1).getInsertTime();
					entries.addAll(FeedItemList.buildFeedList(temp, 1));
					boolean noMore = false;
					if(append){
						noMore = temp.size() < 20 ;
					}
					notifyListener(true, messageBatchResponse.getTime() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, this.entries, null, noMore);
				}else if(entries.size() == 0 && cachedEntries != null && cachedEntries.size() > 0){
					if(cachedEntries != null && cachedEntries.size() > 0){
						entries.addAll(FeedItemList.buildFeedList(cachedEntries, 1));
						cachedEntries = null;
					}
					notifyListener(true, UpdateType.UpdateType_Refresh, this.entries, null, false);
				}else {
					notifyListener(true, messageBatchResponse.getTime() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, this.entries, null, false);
				}
			}else{
				// A failed reply leaves entries untouched and reports it with the kind the cursor
				// implies.
				notifyListener(false, messageBatchResponse.getTime() == 0 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, this.entries, null, false);
			}
		}else if(response instanceof MessageInfoResponse) {
			// Group-mode front page: the start id must be ownerId and the end id the current
			// newestId. A mismatch is reported as a failed refresh, but its details still reach
			// onDetailChanged.
			MessageInfoResponse messageBatchResponse = (MessageInfoResponse) response;
			if (messageBatchResponse.getStartId() != this.ownerId || this.newestId != messageBatchResponse.getEndId()) {
				notifyListener(false, UpdateType.UpdateType_Refresh, this.entries, null, false);
				Listener current = listener;
				if(current != null){
					current.onDetailChanged(messageBatchResponse.hasMore(), messageBatchResponse.getType(), messageBatchResponse.getPageIndex(), messageBatchResponse.getPageSize(), messageBatchResponse.getTitle(), messageBatchResponse.getSubtitle(), messageBatchResponse.getSummary(), messageBatchResponse.getStatus());
				}
				return;
			}
			if (messageBatchResponse.getResultCode() == 0) {
				loaded = true;
				Listener current = listener;
				if(current != null){
					current.onDetailChanged(messageBatchResponse.hasMore(), messageBatchResponse.getType(), messageBatchResponse.getPageIndex(), messageBatchResponse.getPageSize(), messageBatchResponse.getTitle(), messageBatchResponse.getSubtitle(), messageBatchResponse.getSummary(), messageBatchResponse.getStatus());
				}
				List<NewsItem> temp = null;
				if (messageBatchResponse.getMessages() != null && messageBatchResponse.getMessages().size() > 0) {
					temp = new ArrayList<>(messageBatchResponse.getMessages());
				}
				if (temp != null && temp.size() > 0) {
					// The next refresh asks only for items newer than this one.
					this.newestId = temp.get(0).getInsertTime();
					boolean append = false;
					// With an empty list these items form the whole list and set the load-more
					// cursor. Otherwise they are newer, so they go in at index 0. Example: the
					// list holds times down to 100 and the reply is [300,250]; both are put in
					// front.
					if (this.entries.size() == 0) {
						append = true;
						this.oldestId = temp.get(temp.size() - 1).getInsertTime();
					}
					// Runs before the list is changed. With an empty list it puts the cache in
					// first, so out then follows it; otherwise it drops locally inserted
					// duplicates from temp.
					removePending(temp);
					List<ContentPart> out = FeedItemList.buildFeedList(temp, 0);
					if (append) {
						this.entries.addAll(out);
					} else {
						this.entries.addAll(0, out);
					}
					notifyListener(true, UpdateType.UpdateType_Refresh, this.entries, null, false);
				} else if(entries.size() == 0 && cachedEntries != null && cachedEntries.size() > 0){
					if(cachedEntries != null && cachedEntries.size() > 0){
						entries.addAll(FeedItemList.buildFeedList(cachedEntries, 0));
						cachedEntries = null;
					}
					notifyListener(true, UpdateType.UpdateType_Refresh, this.entries, null, false);
				} else {
					notifyListener(true, UpdateType.UpdateType_Refresh, this.entries, null, false);
				}
			} else {
				notifyListener(false, UpdateType.UpdateType_Refresh, this.entries, null, false);
				Listener current = listener;
				if(current != null){
					current.onDetailChanged(messageBatchResponse.hasMore(), messageBatchResponse.getType(), messageBatchResponse.getPageIndex(), messageBatchResponse.getPageSize(), messageBatchResponse.getTitle(), messageBatchResponse.getSubtitle(), messageBatchResponse.getSummary(), messageBatchResponse.getStatus());
				}
			}
		}else if(response instanceof ListLongResponse){
			ListLongResponse listLongResponse = (ListLongResponse) response;
			// Group-mode load-more reply; its end id must equal the current oldestId. Fewer than
			// 20 items, or none, sets noMore.
			if(listLongResponse.getStartId() != this.ownerId || this.oldestId != listLongResponse.getEndId()){
				return;
			}
			if(listLongResponse.getResultCode() == 0){
				List<NewsItem> temp = listLongResponse.getIds();
				if(temp != null && temp.size() > 0){
					this.oldestId = temp.get(temp.size() - 1).getInsertTime();
					List<ContentPart> out = FeedItemList.buildFeedList(temp, 0);
					this.entries.addAll(out);
					boolean noMore = false;
					if(listLongResponse.getIds().size() < 20){
						noMore = true;
					}
					notifyListener(true, UpdateType.UpdateType_LoadMore, this.entries, null, noMore);
				}else{
					notifyListener(true, UpdateType.UpdateType_LoadMore, this.entries, null, true);
				}

			}else{
				notifyListener(false, UpdateType.UpdateType_LoadMore, this.entries, null, false);
			}
		}else if(response instanceof SetMapResponse){
			SetMapResponse setMapResponse = (SetMapResponse) response;
			// Ignored before the first successful page, when the id set lacks ownerId, or in
			// per-user mode when the entity's user differs.
			if(!this.loaded || setMapResponse.getIdSet() == null || !setMapResponse.getIdSet().contains(this.ownerId)){
				return;
			}
			if(setMapResponse.getEntity() == null || (this.groupId > 0 && setMapResponse.getEntity().getUserId() != this.groupId)){
				return;
			}
			setMapResponse.getEntity().setGroupId(this.ownerId);
			// An entity with a server id, or an id map, confirms an earlier local placeholder;
			// otherwise the entity is new and goes on top.
			if(setMapResponse.getEntity().getNewsId() > 0 ||(setMapResponse.getIdMap() != null && setMapResponse.getIdMap().size() > 0)){
				int index = -1;
				// Without its own id, the entity takes the id mapped to ownerId and uses getTotal
				// as its insert time.
				if(setMapResponse.getEntity().getNewsId() == 0 && setMapResponse.getIdMap() != null && setMapResponse.getIdMap().size() > 0){
					setMapResponse.getEntity().setNewsId(setMapResponse.getIdMap().get(this.ownerId));
					setMapResponse.getEntity().setInsertTime(setMapResponse.getTotal());
				}
				// Replace the locally inserted placeholder with the confirmed entry
				for(int i = 0; i < this.entries.size(); i++){
					if(this.entries.get(i).getLocalId() == setMapResponse.getEntity().getLocalId()){
						index = i;
						break;
					}
				}
				if(index >= 0){
					// Recorded so the next refresh that returns this id does not add it again.
					this.pendingIds.add(setMapResponse.getEntity().getNewsId());
					List<NewsItem> temp = new ArrayList<>();
					temp.add(setMapResponse.getEntity());
					List<ContentPart> out = FeedItemList.buildFeedList(temp, this.groupId > 0 ? 1 : 0);
					// Overwrites consecutive positions starting at the placeholder's index, one
					// for each built part.
					for(int i = 0; i < out.size(); i++){
						this.entries.set(index + i, out.get(i));
					}
				}
			}else{
				List<NewsItem> temp = new ArrayList<>();
				temp.add(setMapResponse.getEntity());
				List<ContentPart> out = FeedItemList.buildFeedList(temp, this.groupId > 0 ? 1 : 0);
				this.entries.addAll(0, out);
			}
			// Reported even when no placeholder matched and the list did not change.
			notifyListener(true, UpdateType.UpdateType_Refresh, this.entries, null, false);
		}else if(response instanceof ContactInfoRequest){
			// Adds one item for ownerId on top unless a part with its content id is already in the
			// list; its id goes into pendingIds for the next refresh.
			if(!this.loaded || response.getResultCode() != 0){
				return;
			}
			ContactInfoRequest contactInfoRequest = (ContactInfoRequest) response;
			if(contactInfoRequest.getNewsItem() == null || contactInfoRequest.getId() != this.ownerId){
				return;
			}
			if(this.entries.size() > 0){
				for(ContentPart entry : this.entries){
					if(entry.getContentId() == contactInfoRequest.getNewsItem().getNewsId()){
						return;
					}
				}
			}
			this.pendingIds.add(contactInfoRequest.getNewsItem().getNewsId());
			List<NewsItem> temp = new ArrayList<>();
			temp.add(contactInfoRequest.getNewsItem());
			List<ContentPart> out = FeedItemList.buildFeedList(temp, this.groupId > 0 ? 1 : 0);
			this.entries.addAll(0, out);
			notifyListener(true, UpdateType.UpdateType_Refresh, this.entries, null, false);
		}else if(response instanceof IdResponse){
			if(response.getResultCode() != 0){
				return;
			}
			if(this.entries == null){
				return;
			}
			IdResponse response1 = (IdResponse) response;
			// Removes every part whose content id equals the id, going backwards so the removals
			// do not shift indices still to be checked. A notification is sent even when nothing
			// matched.
			if(!this.entries.isEmpty() && response1.getId() > 0){
				for(int i = this.entries.size() - 1; i >= 0; i--){
					if(this.entries.get(i).getContentId() == response1.getId()){
						this.entries.remove(i);
					}
				}
			}
			notifyListener(true, UpdateType.UpdateType_Refresh, this.entries, null, false);
		}else if(response instanceof TimestampPairResponse){
			if(this.entries == null){
				return;
			}
			if(response.getResultCode() != 0){
				return;
			}
			TimestampPairResponse response1 = (TimestampPairResponse) response;
			// The end time carries the owner and the start time the content id. The loop collects
			// the first run of parts with that content id, since one item can build several parts,
			// and stops at the first part after the run.
			if(response1.getEndTime() != this.ownerId){
				return;
			}
			List<ContentPart> toRemove = new ArrayList<>();
			boolean start = false;
			for(ContentPart entry : this.entries){
				if(entry.getContentId() == response1.getStartTime()){
					toRemove.add(entry);
					start = true;
				} else if(start){
					break;
				}
			}
			if(toRemove.size() > 0){
				ScheduleMessage masterMessage = null;
				for(ContentPart entry : toRemove){
					// The first schedule message in the run is flagged deleted and reported at
					// once.
					if(entry instanceof ScheduleMessage){
						masterMessage = (ScheduleMessage) entry;
						masterMessage.setDeleted(true);
						notifyListener(true, UpdateType.UpdateType_Update, this.entries, masterMessage, false);
						break;
					}
				}
				// A run of up to three parts is removed from the list; a longer run stays, with
				// the flag set. Example: a 2-part run is removed, a 5-part run is kept.
				// masterMessage may be null here.
				if(toRemove.size() <= 3){
					this.entries.removeAll(toRemove);
					notifyListener(true, UpdateType.UpdateType_Update, this.entries, masterMessage, false);
				}else{
					notifyListener(true, UpdateType.UpdateType_Update, this.entries, masterMessage, false);
				}
			}

		}else if(response instanceof ObjectLongResponse){
			if(this.entries == null){
				return;
			}
			ObjectLongResponse response1 = (ObjectLongResponse) response;
			// Needs the entity's owner to equal ownerId and, in per-user mode, its user to equal
			// the groupId field; the target batch is found by getEntityId.
			if(response1.getEntity() == null || response1.getEntity().getOwnerId() != this.ownerId){
				return;
			}
			if(this.groupId > 0 && this.groupId != response1.getEntity().getUserId()){
				return;
			}
			for(ContentPart entry : this.entries){
				if(entry.getContentId() == response1.getEntityId()){
					if(entry instanceof MessageBatch){
						MessageBatch group = (MessageBatch) entry;
						// indexOf relies on GroupChatMessage equality to find an entry already in
						// the batch.
						int index = group.getMessages().indexOf(response1.getEntity());
						if(response1.getResultCode() == 0){
							// On success, an entity without a positive id raises batchEndTime by
							// one; the entity replaces its equal in the batch or is added, and
							// count becomes 1. On failure batchEndTime falls by one.
							if(response1.getEntity().getId() <= 0) {
								group.setBatchEndTime(group.getBatchEndTime() + 1);
							}
							if(index >= 0){
								group.getMessages().set(index, response1.getEntity());
							}else{
								group.getMessages().add(response1.getEntity());
							}
							group.setCount(1);
						}else{
							group.setBatchEndTime(group.getBatchEndTime() - 1);
						}
						notifyListener(true, UpdateType.UpdateType_Update, this.entries, group, false);
						break;
					}
				}
			}

		}else if(response instanceof LongPairResponse){
			if(this.entries == null){
				return;
			}
			LongPairResponse response1 = (LongPairResponse) response;
			// No owner check here. The batch is matched by the second id, and the first id is
			// added on success or subtracted on failure. Example: lastTime 2 and firstId 1 give 3
			// with unread 1; a failure at lastTime 1 gives 0 and unread 0.
			for(ContentPart entry : this.entries){
				if(entry.getContentId() == response1.getSecondId()){
					if(entry instanceof MessageBatch){
						MessageBatch group = (MessageBatch) entry;
						if(response1.getResultCode() == 0){
							group.setLastTime(group.getLastTime() + response1.getFirstId());
						}else{
							group.setLastTime(group.getLastTime() - response1.getFirstId());
						}
						group.setUnread(group.getLastTime() > 0 ? 1 : 0);
						notifyListener(true, UpdateType.UpdateType_Update, this.entries, group, false);
						break;
					}
				}
			}
		}else if(response instanceof RangePacket){
			if(this.entries == null){
				return;
			}
			RangePacket response1 = (RangePacket) response;
			if(response.getResultCode() != 0){
				return;
			}
			for(ContentPart entry : this.entries){
				if(entry.getContentId() == response1.getStartId()){
					if(entry instanceof MessageBatch){
						MessageBatch group = (MessageBatch) entry;
						// Lowers batchEndTime by one and removes the message whose id is the end
						// id.
						group.setBatchEndTime(group.getBatchEndTime() - 1);
						for(GroupChatMessage chatMessage : group.getMessages()){
							if(chatMessage.getId() == response1.getEndId()){
								group.getMessages().remove(chatMessage);
								// Leaving right after the removal is needed: going on with the
								// for-each loop after changing the list would throw
								// ConcurrentModificationException.
								break;
							}
						}
						// count is recomputed: 1 if any remaining message has the current
						// session's uid, else 0.
						group.setCount(0);
						for(GroupChatMessage chatMessage : group.getMessages()){
							if(chatMessage.getUid() == SessionManager.getInstance().getUid()){
								group.setCount(1);
								break;
							}
						}
						notifyListener(true, UpdateType.UpdateType_Update, this.entries, group, false);
						break;
					}
				}
			}
		}else if(response instanceof SparseIntResponse){
			if(this.entries == null){
				return;
			}
			SparseIntResponse response1 = (SparseIntResponse) response;
			if(response1.getStartId() != ownerId){
				return;
			}
			if(response.getResultCode() != 0){
				return;
			}
			for(ContentPart entry : this.entries){
				if(entry.getContentId() == response1.getEndId()){
					if(entry instanceof Vote){
						Vote vote = (Vote) entry;
						// Works on a copy of the selected option ids and stores it back at the
						// end. getTime is the option's order id; type 1 selects it and any other
						// type deselects it.
						Set<Long> temp = vote.getUserIds();
						if(temp == null){
							temp = new HashSet<>();
						}else {
							temp = new HashSet<>(temp);
						}
						if(response1.getType() == 1){
							// Single-select votes first take one from the previously chosen
							// option, never going below 0, and clear the set. Example: set {2},
							// select 3: option 2 goes from 5 to 4, option 3 from 7 to 8, and the
							// set becomes {3}. Selecting 3 again leaves the counts as they were.
							if(vote.getMutiSelect() == 0){
								if(temp.size() > 0 && vote.getOptions() != null){
									for(VoteOption option : vote.getOptions()){
										if(temp.contains(option.getOrderId())){
											option.setResult(Math.max(0, option.getResult() - 1));
											break;
										}
									}
								}
								temp.clear();
							}
							if(!temp.contains(response1.getTime())){
								temp.add(response1.getTime());
								if(vote.getOptions() != null) {
									for (VoteOption option : vote.getOptions()) {
										if (option.getOrderId() == response1.getTime()) {
											option.setResult(option.getResult() + 1);
											break;
										}
									}
								}
							}
						}else{
							// Deselecting counts down only if the option was selected, never below
							// 0.
							if(temp.contains(response1.getTime())){
								temp.remove(response1.getTime());
								if(vote.getOptions() != null) {
									for (VoteOption option : vote.getOptions()) {
										if (option.getOrderId() == response1.getTime()) {
											option.setResult(Math.max(0, option.getResult() - 1));
											break;
										}
									}
								}
							}
						}
						vote.setUserIds(temp);
						notifyListener(true, UpdateType.UpdateType_Update, this.entries, vote, false);
						break;
					}
				}
			}
		}else if(response instanceof CounterResponse){
			if(this.entries == null){
				return;
			}
			CounterResponse response1 = (CounterResponse) response;
			// Sets the schedule message whose content id is the second id from the response's
			// three values, in order.
			if(response1.getFirstId() != ownerId){
				return;
			}
			if(response.getResultCode() != 0){
				return;
			}
			for(ContentPart entry : this.entries){
				if(entry.getContentId() == response1.getSecondId()){
					if(entry instanceof ScheduleMessage){
						ScheduleMessage message = (ScheduleMessage) entry;
						message.setColorIndex(response1.getFirst());
						message.setPriority(response1.getSecond());
						message.setSnoozeCount(response1.getThird());
						notifyListener(true, UpdateType.UpdateType_Update, this.entries, message, false);
						break;
					}
				}
			}
		}else if(response instanceof IdPairResponse){
			if(this.entries == null){
				return;
			}
			IdPairResponse response1 = (IdPairResponse) response;
			// Adds an option to the vote, with the response's owner id as its order id, on a copy
			// of the option list.
			if(response1.getStartTime() != ownerId){
				return;
			}
			if(response.getResultCode() != 0){
				return;
			}
			for(ContentPart entry : this.entries){
				if(entry.getContentId() == response1.getEndTime()){
					if(entry instanceof Vote){
						Vote vote = (Vote) entry;
						List<VoteOption> temp = vote.getOptions();
						if(temp == null){
							temp = new ArrayList<>();
						}else{
							temp = new ArrayList<>(temp);
						}
						VoteOption option = new VoteOption();
						option.setOrderId(response1.getOwnerId());
						option.setTitle(response1.getTitle());
						temp.add(option);
						vote.setOptions(temp);
						notifyListener(true, UpdateType.UpdateType_Update, this.entries, vote, false);
						break;
					}
				}
			}
		}else if(response instanceof BundleResponse){
			BundleResponse bundleResponse = (BundleResponse) response;
			// Only a feed-list change for this owner triggers a refresh, and refresh does nothing
			// in per-user mode.
			if(bundleResponse.getSourceSession() == DataChangeType.DataChangeType_Feed_ListChange && bundleResponse.getGroupId() == ownerId){
				refresh();
			}
		}
	}

	/**
	 * onListChanged gets a copy of the list, plus the changed part for Update events.
	 * onDetailChanged gets the MessageInfoResponse fields in the order hasMore, type, page index,
	 * page size, title, subtitle, summary, status.
	 */
	public interface Listener{
		void onListChanged(boolean success, UpdateType updateType, List<ContentPart> entries, ContentPart part, boolean noMore);
		void onDetailChanged(boolean success, int type, int pageIndex, int pageSize, String title, String subTitle, String image, int fbStatus);
	}
	/**
	 * Refresh covers front and whole-list changes, LoadMore appended pages, and Update single-part
	 * changes that come with the part.
	 */
	public enum UpdateType{
		UpdateType_Refresh,
		UpdateType_LoadMore,
		UpdateType_Delete,
		UpdateType_Update
	}
}

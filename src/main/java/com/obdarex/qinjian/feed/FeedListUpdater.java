/*
 * Keeps the feed as a list of ContentPart items and patches it in place as acknowledgements
 * arrive. requestRefresh and requestLoadMore send a time-based pull for 20 items. onAck picks a
 * branch by response class: it replaces or appends a page, removes deleted items, or updates one
 * matching item. It then hands the single listener a copy of the list. onAck, setListener,
 * clearListener and notifyListener share the object's lock, so list changes and notifications are
 * serialised. The constructor registers ten codes, and unregister must be called to drop them.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.core.process.event.AlbumIdRequest;
import com.obdarex.core.process.event.AlbumInfoRequest;
import com.obdarex.core.process.event.CounterResponse;
import com.obdarex.core.process.event.IdPairResponse;
import com.obdarex.core.process.event.IdResponse;
import com.obdarex.core.process.event.LongPairResponse;
import com.obdarex.core.process.event.MemberListRequest;
import com.obdarex.core.process.event.ObjectLongResponse;
import com.obdarex.core.process.event.RangePacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.SparseIntResponse;
import com.obdarex.core.process.sender.ChatCommandSender;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedListUpdater implements AckListener {
	private UpdateListener listener;
	private int pageIndex = 0;
	private long lastItemId = 0;
	private List<ContentPart> items = new ArrayList<ContentPart>();

	public enum UpdateType {
		UpdateType_Refresh,
		UpdateType_LoadMore,
		UpdateType_Delete,
		UpdateType_Update,
	}

	public interface UpdateListener {
		void onListUpdated(boolean isSucc, UpdateType updateType, List<ContentPart> items, ContentPart specificItem, boolean finished);
	}

	public FeedListUpdater() {
		// response types handled in onAck
		SessionManager.getInstance().getProcessor().registerListener(36873, this);
		SessionManager.getInstance().getProcessor().registerListener(61446, this);
		SessionManager.getInstance().getProcessor().registerListener(61447, this);
		SessionManager.getInstance().getProcessor().registerListener(61452, this);
		SessionManager.getInstance().getProcessor().registerListener(61453, this);
		SessionManager.getInstance().getProcessor().registerListener(61451, this);
		SessionManager.getInstance().getProcessor().registerListener(61448, this);
		SessionManager.getInstance().getProcessor().registerListener(61449, this);
		SessionManager.getInstance().getProcessor().registerListener(36866, this);
		SessionManager.getInstance().getProcessor().registerListener(36867, this);
	}

	public void requestRefresh() {
		// Cursor 0 with type 4 asks for the newest page. onAck treats type 4 as a refresh, and
		// type 2 below as a load-more.
		ChatCommandSender.sendTimePullRequest(0, 4, 20);
	}

	public void requestLoadMore() {
		// lastItemId holds the insert time of the last item in the latest page. Before any page
		// has arrived it is 0.
		ChatCommandSender.sendTimePullRequest(lastItemId, 2, 20);
	}

	public void unregister() {
		// the codes registered in the constructor
		SessionManager.getInstance().getProcessor().unregisterListener(36873, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61446, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61447, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61452, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61453, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61451, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61448, this);
		SessionManager.getInstance().getProcessor().unregisterListener(61449, this);
		SessionManager.getInstance().getProcessor().unregisterListener(36866, this);
		SessionManager.getInstance().getProcessor().unregisterListener(36867, this);
	}

	public synchronized void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is cleared only if it is the same object, so an older screen clearing itself
	 * cannot remove a listener a newer screen has set.
	 */
	public synchronized void clearListener(UpdateListener listener) {
		if(this.listener == listener) {
			this.listener = null;
		}
	}

	private synchronized void notifyListener(boolean succ, UpdateType updateType, List<ContentPart> items, ContentPart specificItem, boolean finished) {
		if(listener != null) {
			// The list is copied, so the listener cannot change the internal list and later
			// patches do not show up in a list already handed out. specificItem, however, is the
			// live object.
			listener.onListUpdated(succ, updateType, new ArrayList<ContentPart>(items), specificItem, finished);
		}
	}

	@Override
	public synchronized void onAck(ResponseEntity body) {
		// A MemberListRequest carries one page of news items together with the pull type that was
		// requested.
		if(body instanceof MemberListRequest) {
			MemberListRequest request = (MemberListRequest)body;
			if(request.getResultCode() == 0){
				int type = request.getType();
				List<NewsItem> itemList = request.getNewsItems();
				// type 4 is a refresh, anything else a load-more page
				if(type == 4) {
					// An empty refresh leaves the current list untouched and sends no
					// notification.
					if(itemList != null && itemList.size() > 0) {
						items.clear();
						items.addAll(FeedItemList.buildFeedList(itemList, 2));
						// The cursor is the last item's timestamp, not its id. It is set before the
						// notification, so a load-more started from the listener sends the
						// new cursor.
						lastItemId = itemList.get(itemList.size() - 1).getInsertTime();
						notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
					}
				} else {
					if(itemList != null && itemList.size() > 0) {
						items.addAll(FeedItemList.buildFeedList(itemList, 2));
						lastItemId = itemList.get(itemList.size() - 1).getInsertTime();
						notifyListener(true, UpdateType.UpdateType_LoadMore, items, null, false);
					} else {
						// An empty load-more page reports finished as true, which tells the
						// listener there is nothing further to load.
						notifyListener(true, UpdateType.UpdateType_LoadMore, items, null, true);
					}
				}
			} else {
				// A failed pull is always reported as LoadMore, even when it answered a refresh.
				notifyListener(false, UpdateType.UpdateType_LoadMore, items, null, false);
			}
		} else if(body instanceof IdResponse) {
			if(body.getResultCode() == 0 && items != null) {
				IdResponse request = (IdResponse)body;
				if(!items.isEmpty() && request.getId() > 0) {
					// Iterating backwards keeps removal from skipping the next element, and every
					// item with the matching id is removed.
					for(int i = items.size() - 1;i >= 0;i--) {
						if(items.get(i).getContentId() == request.getId()) {
							items.remove(i);
						}
					}
				}
				// The listener is notified as a Refresh even when nothing matched or the id is not
				// positive.
				notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
			}
		} else if(body instanceof LongPairResponse && items != null) {
			LongPairResponse response = (LongPairResponse)body;
			for(ContentPart item : items) {
				// Only the first matching MessageBatch is changed, and the method returns right
				// after.
				if(item.getContentId() == response.getItemId() && (item instanceof MessageBatch)) {
					MessageBatch batch = (MessageBatch)item;
					if(response.getResultCode() == 0) {
						// Success adds the delta and failure subtracts it. For example, lastTime 3
						// with delta 1 becomes 4 on success or 2 on failure. The unread flag is
						// then 1 while lastTime stays above 0.
						batch.setLastTime(batch.getLastTime() + response.getDelta());
					} else {
						batch.setLastTime(batch.getLastTime() - response.getDelta());
					}
					batch.setUnread(batch.getLastTime() > 0 ? 1 : 0);
					notifyListener(true, UpdateType.UpdateType_Update, items, batch, false);
					return;
				}
			}
		} else if(body instanceof SparseIntResponse && items != null) {
			SparseIntResponse response = (SparseIntResponse)body;
			if(response.getResultCode() == 0) {
				for(ContentPart item : items) {
					if(item.getContentId() == response.getItemId() && (item instanceof Vote)) {
						Vote vote = (Vote)item;
						// The user-id set is copied, so the vote's own set is not changed until
						// setUserIds replaces it.
						Set originVotes = vote.getUserIds();
						Set votes;
						if(originVotes == null) {
							votes = new HashSet();
						} else {
							votes = new HashSet(originVotes);
						}
						// Action 1 selects the option, and any other action deselects it.
						if(response.getAction() == 1) {
							boolean alreadySelected = false;
							// For a single-select vote, the chosen option is taken out first. Any
							// option still in the set has its count decreased before the set is
							// cleared. For example, with {2} and option 3 chosen, option 2 goes
							// down by one, the set becomes {3}, and option 3 goes up by one.
							// Choosing 2 again leaves every count as it was.
							if(vote.getMutiSelect() == 0) {
								alreadySelected = votes.remove(response.getOptionId());
								if(votes.size() > 0 && vote.getOptions() != null) {
									for(VoteOption option : vote.getOptions()) {
										if(votes.contains(option.getOrderId())) {
											option.setResult(Math.max(0, option.getResult() - 1));
											break;
										}
									}
								}
								votes.clear();
							}
							votes.add(response.getOptionId());
							if(vote.getOptions() != null && !alreadySelected) {
								for(VoteOption option : vote.getOptions()) {
									if(option.getOrderId() == response.getOptionId()) {
										option.setResult(option.getResult() + 1);
										break;
									}
								}
							}
						} else {
							// A deselect lowers the option's count, but never below zero.
							votes.remove(response.getOptionId());
							if(vote.getOptions() != null) {
								for(VoteOption option : vote.getOptions()) {
									if(option.getOrderId() == response.getOptionId()) {
										option.setResult(Math.max(0, option.getResult() - 1));
										break;
									}
								}
							}
						}
						vote.setUserIds(votes);
						notifyListener(true, UpdateType.UpdateType_Update, items, vote, false);
						return;
					}
				}
			}
		} else if(body instanceof CounterResponse && items != null) {
			CounterResponse response = (CounterResponse)body;
			if(response.getResultCode() == 0) {
				for(ContentPart item : items) {
					if(item.getContentId() == response.getItemId() && (item instanceof ScheduleMessage)) {
						ScheduleMessage msg = (ScheduleMessage)item;
						// The three counters are copied over as they stand: state into colorIndex,
						// count into priority, detail into snoozeCount.
						msg.setColorIndex(response.getState());
						msg.setPriority(response.getCount());
						msg.setSnoozeCount(response.getDetail());
						notifyListener(true, UpdateType.UpdateType_Update, items, msg, false);
						return;
					}
				}
			}
		} else if(body instanceof IdPairResponse && items != null) {
			IdPairResponse response = (IdPairResponse)body;
			if(response.getResultCode() == 0) {
				for(ContentPart item : items) {
					if(item.getContentId() == response.getItemId() && (item instanceof Vote)) {
						Vote vote = (Vote)item;
						// A new list is built, and the added option has only a title and an order
						// id.
						List<VoteOption> options = vote.getOptions();
						List<VoteOption> voteOptions;
						if(options == null) {
							voteOptions = new ArrayList<VoteOption>();
						} else {
							voteOptions = new ArrayList<VoteOption>(options);
						}
						VoteOption option = new VoteOption();
						option.setTitle(response.getOptionContent());
						option.setOrderId(response.getOptionId());
						voteOptions.add(option);
						vote.setOptions(voteOptions);
						notifyListener(true, UpdateType.UpdateType_Update, items, vote, false);
						return;
					}
				}
			}
		} else if(body instanceof ObjectLongResponse && items != null) {
			ObjectLongResponse response = (ObjectLongResponse)body;
			// A response without a comment is ignored and sends no notification.
			if(response.getComment() != null) {
				for(ContentPart item : items) {
					if(item.getContentId() == response.getItemId() && (item instanceof MessageBatch)) {
						MessageBatch batch = (MessageBatch)item;
						// indexOf finds the comment by GroupChatMessage equality, so a matching
						// comment is replaced in place rather than added twice.
						int index = batch.getMessages().indexOf(response.getComment());
						if(response.getResultCode() == 0) {
							// On success, a comment whose id is not positive raises batchEndTime
							// by one. On failure, it is lowered by one instead. For example, 5
							// becomes 6 while the comment is pending, and a failed send brings it
							// back to 5.
							if(response.getComment().getId() <= 0) {
								batch.setBatchEndTime(batch.getBatchEndTime() + 1);
							}
							if(index >= 0) {
								batch.getMessages().set(index, response.getComment());
							} else {
								batch.getMessages().add(response.getComment());
							}
							batch.setCount(1);
						} else {
							batch.setBatchEndTime(batch.getBatchEndTime() - 1);
						}
						notifyListener(true, UpdateType.UpdateType_Update, items, batch, false);
						return;
					}
				}
			}
		} else if(body instanceof RangePacket && items != null) {
			if(body.getResultCode() == 0) {
				RangePacket request = (RangePacket)body;
				for(ContentPart item : items) {
					// startId picks the batch and endId picks the comment to remove from it.
					if(item.getContentId() == request.getStartId() && (item instanceof MessageBatch)) {
						MessageBatch batch = (MessageBatch)item;
						batch.setBatchEndTime(batch.getBatchEndTime() - 1);
						for(GroupChatMessage comment : batch.getMessages()) {
							if(comment.getId() == request.getEndId()) {
								// Removing inside the for-each is followed at once by break, so
								// the iterator is never advanced after the list has changed.
								batch.getMessages().remove(comment);
								break;
							}
						}
						// The count is worked out again: 1 if any remaining comment belongs to the
						// current user, otherwise 0.
						batch.setCount(0);
						for(GroupChatMessage comment : batch.getMessages()) {
							if(comment.getUserId() == SessionManager.getInstance().getUid()) {
								batch.setCount(1);
								break;
							}
						}
						notifyListener(true, UpdateType.UpdateType_Update, items, batch, false);
						return;
					}
				}
			}
		} else if(body instanceof AlbumInfoRequest && items != null) {
			AlbumInfoRequest request = (AlbumInfoRequest)body;
			if(request.getResultCode() == 0 ){
				// A successful AlbumInfoRequest or AlbumIdRequest is not patched into the list. A
				// full refresh is requested instead.
				requestRefresh();
			}
		} else if(body instanceof AlbumIdRequest && items != null) {
			AlbumIdRequest request = (AlbumIdRequest)body;
			if(request.getResultCode() == 0 ){
				requestRefresh();
			}
		}
	}
}

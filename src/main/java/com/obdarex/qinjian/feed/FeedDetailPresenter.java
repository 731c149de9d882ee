/*
 * Keeps the item list for one feed's detail view in step with server acknowledgements and reports
 * each change to a Listener. start registers this presenter for a fixed set of acknowledgement
 * codes and then requests the detail. onAck dispatches each response by its class: a detail
 * response rebuilds the whole list through FeedItemBuilder, and the other responses patch
 * comments, praise members, vote selections, vote options or schedule counters in place. The feed
 * and the list are state shared across calls, and every patching branch except the tag branch does
 * nothing until a detail response has set feed. unregisterListeners must drop the same codes that
 * start registered.
 */
package com.obdarex.qinjian.feed;

import android.util.Log;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.GroupMember;
import com.obdarex.core.process.db.entity.GroupMemberListMessage;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.core.process.event.AlbumTagResponse;
import com.obdarex.core.process.event.CounterResponse;
import com.obdarex.core.process.event.IdPairResponse;
import com.obdarex.core.process.event.ItemUpdateResponse;
import com.obdarex.core.process.event.LongPairResponse;
import com.obdarex.core.process.event.ObjectLongResponse;
import com.obdarex.core.process.event.RangePacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.SparseIntResponse;
import com.obdarex.core.process.sender.FeedCommands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class FeedDetailPresenter implements AckListener {

    /**
     * Compared with the first id of vote, vote-option, schedule and tag responses, and sent with
     * every detail request.
     */
    private long feedId;
    /**
     * Compared with the id of comment, praise, delete and tag responses, so only acknowledgements
     * for this target change the list.
     */
    private long targetId;
    private Listener listener;
    /**
     * Null until the first successful detail response, and left unchanged when a detail request
     * fails.
     */
    private NewsItem feed;
    /**
     * The live display list, always mutated in place and never replaced; the listener only ever
     * receives copies of it.
     */
    private List<ContentPart> items = new ArrayList<ContentPart>();
    /**
     * Set when a tag change forces a reload, so the next successful detail response also calls
     * onScrollRequested.
     */
    private AtomicBoolean pendingRefresh = new AtomicBoolean(false);

    /**
     * Tells the listener whether the whole list changed (Refresh) or a single item was added,
     * deleted or updated; that item is passed as the content argument.
     */
    public enum UpdateType {
        UpdateType_Refresh, UpdateType_Add, UpdateType_Delete, UpdateType_Update,
    }

    /**
     * Nothing is registered or requested here; start must be called before any response is
     * delivered.
     */
    public FeedDetailPresenter(long newsId, long id) {
        feedId = newsId;
        targetId = id;
    }

    /**
     * Must mirror the codes in start exactly, since a code left registered keeps calling onAck on
     * this presenter after its view is gone.
     */
    public void unregisterListeners() {
        SessionManager.getInstance().getProcessor().unregisterListener(61444, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61448, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61447, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61449, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61451, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61452, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61453, this);
        SessionManager.getInstance().getProcessor().unregisterListener(28681, this);
    }

    /**
     * Listeners are registered before the request is sent, so a fast reply to the detail request
     * is not missed.
     */
    public void start() {
        SessionManager.getInstance().getProcessor().registerListener(61444, this);
        SessionManager.getInstance().getProcessor().registerListener(61448, this);
        SessionManager.getInstance().getProcessor().registerListener(61447, this);
        SessionManager.getInstance().getProcessor().registerListener(61449, this);
        SessionManager.getInstance().getProcessor().registerListener(61451, this);
        SessionManager.getInstance().getProcessor().registerListener(61452, this);
        SessionManager.getInstance().getProcessor().registerListener(61453, this);
        SessionManager.getInstance().getProcessor().registerListener(28681, this);
        FeedCommands.requestFeedDetail(feedId, targetId);
    }

    public void setListener(Listener l) {
        listener = l;
    }

    /**
     * Passes a new ArrayList so the listener can keep its list while later acknowledgements go on
     * mutating items.
     */
    private synchronized void notifyListener(NewsItem item, UpdateType type, List<ContentPart> list, ContentPart content) {
        if(null != listener) {
            listener.onItemsUpdated(item, type, new ArrayList<>(list), content);
        }
    }

    private void notifyRefreshed() {
        if(null != listener) {
            listener.onScrollRequested();
        }
    }

    @Override
    public void onAck(ResponseEntity resp) {

        if(resp instanceof ItemUpdateResponse) {

            ItemUpdateResponse response = (ItemUpdateResponse) resp;
            // On success the feed is replaced and its read state set to 3 before building, because
            // buildItems copies the feed's read state into the header and every content part.
            if (response.getResultCode() == 0) {
                feed = response.getEntity();
                feed.setReadState(3);
                // Clearing and refilling keeps the same list instance that the other branches
                // index into.
                items.clear();
                items.addAll(FeedItemBuilder.buildItems(feed));
                notifyListener(feed, UpdateType.UpdateType_Refresh, items, null);
                // Only the tag branch sets this flag, and it is cleared after use so a later plain
                // reload does not request a scroll.
                if (pendingRefresh.get()) {
                    notifyRefreshed();
                    pendingRefresh.set(false);
                }
            } else {
                // A failed reload still reports a Refresh with the previous feed and items, which
                // are null and empty if no load has succeeded yet.
                notifyListener(feed, UpdateType.UpdateType_Refresh, items, null);
            }

        } else if(resp instanceof ObjectLongResponse && null != feed) {     // Add Comment

            // Comment acknowledgement, applied only for this target; applyErrorCode sets the
            // display type on the returned comment and returns that same object.
            ObjectLongResponse response = (ObjectLongResponse)resp;
            if(response.getEntityId() == targetId) {

                if(response.getResultCode() == 0) {

                    GroupChatMessage c = FeedItemBuilder.applyErrorCode(response.getEntity());
                    // Walks the list once: an entry equal to the returned comment is replaced and
                    // the method ends; any placeholder (type -8, from emptyComment) met first is
                    // removed, with i-- so the next entry is not skipped. Example: [header,
                    // members, placeholder] loses the placeholder, finds no match, and ends as
                    // [header, members, comment] with a Delete, then an Add, then a scroll
                    // request.
                    for(int i = 0; i < items.size(); i++) {
                        ContentPart part = items.get(i);
                        if(response.getEntity().equals(part))
                        {
                            items.set(i, c);
                            notifyListener(feed, UpdateType.UpdateType_Update, items, part);
                            return;
                        } else if (part.getType() == -8) {
                            items.remove(i);
                            i--;
                            notifyListener(feed, UpdateType.UpdateType_Delete, items, part);
                        }
                    }

                    items.add(c);
                    notifyListener(feed, UpdateType.UpdateType_Add, items, c);
                    notifyRefreshed();

                } else {    // Comment failed

                    // On failure the pending comment equal to the returned one is removed, and a
                    // placeholder is added back if no comment remains.
                    for(int i = 0; i < items.size(); i++) {
                        ContentPart part = items.get(i);
                        if (response.getEntity().equals(part)) {
                            items.remove(i);
                            notifyListener(feed, UpdateType.UpdateType_Delete, items, part);
                            addPlaceholderIfNeeded();
                            break;
                        }
                    }

                }

                return;

            }

        } else if(resp instanceof LongPairResponse && null != feed) {    // Add Favour

            // Praise acknowledgement, where getFirstId is the amount to add for the current user;
            // only the first member-list item is changed, because of the break after it.
            LongPairResponse response = (LongPairResponse)resp;
            if(response.getSecondId() == targetId) {

                if(response.getResultCode() == 0) {

                    for(ContentPart part : items) {
                        if(part instanceof GroupMemberListMessage) {
                            boolean found = false;
                            GroupMemberListMessage message = (GroupMemberListMessage)part;
                            // Example: total 5, user not listed, amount 1 gives a new member with
                            // 1 at index 0 and a total of 6; a null member list is first replaced
                            // by an empty one so the insert can run.
                            if(null != message.getMembers()) {
                                for(int i = 0; i < message.getMembers().size(); i++) {
                                    GroupMember member = message.getMembers().get(i);
                                    if(member.getUid() == SessionManager.getInstance().getUid()) {
                                        member.setNums(member.getNums()+response.getFirstId());
                                        message.setTotalCount(message.getTotalCount() + response.getFirstId());
                                        notifyListener(feed, UpdateType.UpdateType_Refresh, items, message);
                                        found = true;
                                        break;
                                    }
                                }
                            } else {
                                message.setMembers(new ArrayList<GroupMember>());
                            }

                            if(!found) {
                                GroupMember member = new GroupMember();
                                member.setNums(response.getFirstId());
                                member.setUid(SessionManager.getInstance().getUid());
                                message.getMembers().add(0, member);
                                message.setTotalCount(message.getTotalCount() + response.getFirstId());
                                notifyListener(feed, UpdateType.UpdateType_Refresh, items, message);
                            }

                            break;
                        }
                    }

                } else {
                    // On failure the praise is rolled back: the amount is subtracted, and when the
                    // user's count would fall to zero or below the member is removed, e.g. 1 minus
                    // 1 removes the member. The Refresh is sent even if the user was not found.
                    for(ContentPart part : items) {
                        if(part instanceof GroupMemberListMessage) {
                            GroupMemberListMessage message = (GroupMemberListMessage)part;
                            for(int i = 0; null != message.getMembers() && i < message.getMembers().size(); i++) {
                                GroupMember member = message.getMembers().get(i);
                                if(member.getUid() == SessionManager.getInstance().getUid()) {
                                    if(member.getNums() - response.getFirstId() > 0) {
                                        member.setNums(member.getNums()-response.getFirstId());
                                    } else {
                                        message.getMembers().remove(i);
                                    }
                                    message.setTotalCount(message.getTotalCount() - response.getFirstId());
                                    break;
                                }
                            }
                            notifyListener(feed, UpdateType.UpdateType_Refresh, items, message);
                            break;
                        }
                    }
                }
            }

        } else if(resp instanceof RangePacket && null != feed) {    // Delete Confirmed

            // Delete acknowledgement: removes the first comment whose uid equals getEndId, then
            // restores a placeholder if no comment is left.
            RangePacket response = (RangePacket)resp;
            if(response.getStartId() == targetId && response.getResultCode() == 0) {

                for(int i = 0; i < items.size(); i++) {
                    ContentPart part = items.get(i);
                    if(((part instanceof GroupChatMessage) && ((GroupChatMessage)part).getUid() == response.getEndId())) {
                        items.remove(i);
                        Log.e("remove", "" + i);
                        notifyListener(feed, UpdateType.UpdateType_Delete, items, part);
                        addPlaceholderIfNeeded();
                        break;
                    }
                }
            }

        } else if(resp instanceof SparseIntResponse && null != feed) {

            // Searches feed.getContents() rather than items, which works because buildItems adds
            // each Vote object itself to the list, so changes here also show in the listed item.
            // getTime carries the option order id, and type 1 selects it while any other type
            // deselects it.
            SparseIntResponse response = (SparseIntResponse)resp;
            if(response.getStartId() == feedId && response.getResultCode() == 0) {
                for (ContentPart part : feed.getContents()) {
                    if (part.getContentId() == response.getEndId() && part instanceof Vote) {
                        Vote vote = (Vote) part;
                        Set<Long> userIds = vote.getUserIds();
                        Set<Long> copy = null == userIds ? new HashSet<Long>() : new HashSet<>(userIds);
                        if (response.getType() == 1) {
                            // Single select: the option found in the old selection loses one vote
                            // and the selection is cleared. Example: selection {2}, new choice 3
                            // gives option 2 from 5 to 4, then option 3 plus one, and a selection
                            // of {3}.
                            if(0 == vote.getMutiSelect()) { // For single select, clear select options
                                if(copy.size() > 0 && null != vote.getOptions()) {
                                    for(VoteOption option : vote.getOptions()) {
                                        if(copy.contains(option.getOrderId())) {
                                            // Math.max keeps a result from going below zero when
                                            // the local count is already out of step.
                                            option.setResult(Math.max(0,option.getResult()-1));
                                            break;
                                        }
                                    }
                                }

                                copy.clear();
                            }

                            // The contains check keeps a repeated acknowledgement of the same
                            // choice from counting twice.
                            if(!copy.contains(response.getTime())) {
                                copy.add(response.getTime());
                                if(null != vote.getOptions()) {
                                    for(VoteOption option : vote.getOptions()) {
                                        if(option.getOrderId() == response.getTime()) {
                                            option.setResult(option.getResult()+1);
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            if(copy.contains(response.getTime())) {
                                copy.remove(response.getTime());
                                if(null != vote.getOptions()) {
                                    for(VoteOption option : vote.getOptions()) {
                                        if(option.getOrderId() == response.getTime()) {
                                            option.setResult(Math.max(0,option.getResult()-1));
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // The same set goes to the vote and the feed, because a rebuild copies the
                        // feed's vote results back into the Vote.
                        vote.setUserIds(copy);
                        feed.setUserVoteResults(copy);

                        notifyListener(feed, UpdateType.UpdateType_Update, items, part);
                        break;
                    }
                }
            }

        } else if(resp instanceof CounterResponse && null != feed) {

            // The three values go both to the ScheduleMessage and to the feed counters, using the
            // same mapping buildItems reads, so a later rebuild shows the same numbers.
            CounterResponse response = (CounterResponse)resp;
            if(response.getFirstId() == feedId && response.getResultCode() == 0) {
                for(ContentPart part : feed.getContents()) {
                    if(part.getContentId() == response.getSecondId() && part instanceof ScheduleMessage) {
                        ScheduleMessage schedule = (ScheduleMessage)part;
                        schedule.setColorIndex(response.getFirst());
                        schedule.setPriority(response.getSecond());
                        schedule.setSnoozeCount(response.getThird());
                        feed.setUserScheduleResult(response.getFirst());
                        feed.setScheduleAgreeNums(response.getSecond());
                        feed.setScheduleRefuseNums(response.getThird());
                        notifyListener(feed, UpdateType.UpdateType_Update, items, schedule);
                        break;
                    }
                }
            }

        } else if(resp instanceof IdPairResponse && null != feed) {

            // New vote option: getOwnerId becomes the option's order id, and the option is
            // appended to a copy that then replaces the vote's options list, leaving the old list
            // object unchanged.
            IdPairResponse response = (IdPairResponse)resp;
            if(response.getStartTime() == feedId && response.getResultCode() == 0) {
                for(ContentPart part : feed.getContents()) {
                    if(part.getContentId() == response.getEndTime() && part instanceof Vote) {
                        Vote vote = (Vote)part;
                        List<VoteOption> copy = vote.getOptions();
                        if(null != copy) {
                            copy = new ArrayList<>(copy);
                        } else {
                            copy = new ArrayList<>();
                        }
                        VoteOption option = new VoteOption();
                        option.setOrderId(response.getOwnerId());
                        option.setTitle(response.getTitle());
                        copy.add(option);
                        vote.setOptions(copy);
                        notifyListener(feed, UpdateType.UpdateType_Update, items, vote);
                        break;
                    }
                }
            }

        } else if(resp instanceof AlbumTagResponse) {
            // A tag change is not patched locally; the whole detail is requested again, and
            // pendingRefresh makes that reload call onScrollRequested.
            AlbumTagResponse response = (AlbumTagResponse)resp;
            // All three ids and a zero result must match, so tag changes to other feeds or targets
            // are ignored.
            if(response.getResultCode() == 0 && response.getStartId() == feedId && response.getEndId() == targetId) {
                // The flag is set before the request goes out so the reply sees it however soon it
                // arrives.
                pendingRefresh.set(true);
                FeedCommands.requestFeedDetail(feedId, targetId);
            }
        }
    }

    /**
     * Placeholders are GroupChatMessage objects too, so once one is added a later call finds it
     * and adds nothing more.
     */
    private void addPlaceholderIfNeeded() {
        boolean found = false;
        for(int i = 0; i < items.size(); i++) {
            ContentPart part = items.get(i);
            if (part instanceof GroupChatMessage) {
                found = true;
                break;
            }
        }

        if (!found) {
            GroupChatMessage c = FeedItemBuilder.emptyComment();
            items.add(c);
            notifyListener(feed, UpdateType.UpdateType_Add, items, c);
        }
    }

    /**
     * content is the item that changed, or null when the whole list was refreshed.
     */
    public interface Listener {
        void onItemsUpdated(NewsItem item, UpdateType type, List<ContentPart> list, ContentPart content);
        void onScrollRequested();
    }
}

/*
 * Keeps the paged feed as a flat list of display rows and reports each change to a single
 * listener. Construction registers eight event codes and requests page 1. Page results arrive in
 * onAck, which rebuilds or extends the rows through MessageListBuilder. The other response kinds
 * remove one news entry or patch a single row in place: praise count, vote choices and options,
 * schedule counters or comments. currentPage records the last page accepted, and loadNextPage asks
 * for the one after it. onAck, setListener and notifyListener share the object lock.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.sender.ChatCommandSender;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.GroupListResponse;
import com.obdarex.core.process.db.entity.GroupNewsList;
import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.core.process.event.AlbumDetailRequest;
import com.obdarex.core.process.event.CounterResponse;
import com.obdarex.core.process.event.IdPairResponse;
import com.obdarex.core.process.event.IdResponse;
import com.obdarex.core.process.event.LongPairResponse;
import com.obdarex.core.process.event.ObjectLongResponse;
import com.obdarex.core.process.event.RangePacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.SparseIntResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageListManager implements AckListener {

    public static enum UpdateType {
        UpdateType_Refresh,
        UpdateType_LoadMore,
        UpdateType_Delete,
        UpdateType_Update
    }

    public interface UpdateListener {
        /**
         * finished is true only when a page after the first comes back empty. cp is the one
         * changed row for Update calls and null for Refresh and LoadMore calls.
         */
        public void onListUpdated(boolean success, UpdateType type, List<ContentPart> list, ContentPart cp, boolean finished);
    }

    private static MessageListManager instance = null;

    /**
     * Stays 0 until the first page is accepted. After that it holds the number of the last
     * accepted page, including pages that came back empty.
     */
    private int currentPage = 0;
    private List<ContentPart> items;
    private UpdateListener listener;

    public MessageListManager() {

        // initialize data
        items = new ArrayList<ContentPart>();

        SessionManager.getInstance().getProcessor().registerListener(36872, this);
        SessionManager.getInstance().getProcessor().registerListener(61446, this);
        SessionManager.getInstance().getProcessor().registerListener(61447, this);
        SessionManager.getInstance().getProcessor().registerListener(61452, this);
        SessionManager.getInstance().getProcessor().registerListener(61453, this);
        SessionManager.getInstance().getProcessor().registerListener(61451, this);
        SessionManager.getInstance().getProcessor().registerListener(61448, this);
        SessionManager.getInstance().getProcessor().registerListener(61449, this);

        // The first page is requested during construction. A listener set later gets those rows
        // either from notifyListener when the reply arrives or from setListener if the rows are
        // already there.
        loadFirstPage();
    }

    public static MessageListManager getInstance() {
        if (null == instance) {
            instance = new MessageListManager();
        }

        return instance;
    }

    /**
     * unregisterEvents also drops the listener. Clearing the static slot means the next
     * getInstance builds a new manager, which registers again and requests page 1.
     */
    public void release() {
        if (null != instance) {

            unregisterEvents();

            instance = null;
        }
    }


    public void loadFirstPage() {
        ChatCommandSender.sendPageRequest(1);
    }

    public void loadNextPage() {
        // Once a page is accepted, a repeated reply for that same page is dropped. The exception
        // is page 1, whose reply is always taken as a refresh.
        ChatCommandSender.sendPageRequest(currentPage + 1);
    }

    public void unregisterEvents() {
        SessionManager.getInstance().getProcessor().unregisterListener(36872, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61446, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61447, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61452, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61453, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61451, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61448, this);
        SessionManager.getInstance().getProcessor().unregisterListener(61449, this);

        clearListener();
    }

    /**
     * Only one listener is kept, and a new one replaces the old. If rows exist, the new listener
     * gets them at once as a Refresh.
     */
    public synchronized void setListener(UpdateListener listener) {
        this.listener = listener;
        if (items != null && !items.isEmpty()) {
            notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
        }
    }

    public synchronized void clearListener() {
        this.listener = null;
    }

    private synchronized void notifyListener(boolean success, UpdateType type, List<ContentPart> list, ContentPart cp, boolean finished) {
        if (null != listener) {
            // The listener gets a new list each time, but it holds the same row objects. So the
            // in-place patches below also show through rows handed out earlier.
            listener.onListUpdated(success, type, new ArrayList<ContentPart>(list), cp, finished);
        }
    }

    @Override
    public synchronized void onAck(ResponseEntity retEntity) {

        if (retEntity instanceof AlbumDetailRequest) {
            AlbumDetailRequest info = (AlbumDetailRequest) retEntity;
            // refresh or get next page
            if (currentPage + 1 == info.getType() || 1 == info.getType()) {
                if (info.getResultCode() == 0) {
                    // This is updated before the row check, so an empty later page still advances
                    // currentPage, and loadNextPage then asks for the page after it.
                    currentPage = info.getType();
                    List rawEntities = info.getNewsItems();
                    GroupNewsList groupNewsList = info.getGroupNewsList();
                    List<GroupListResponse> groupListResponse = info.getGroupLists();
                    if (null != rawEntities && rawEntities.size() > 0) {
                        if (currentPage == 1) {
                            // refresh
                            items.clear();
                            // insert each entry at the position it carries
                            if (groupListResponse != null && !groupListResponse.isEmpty()) {
                                for (GroupListResponse roleoObj : groupListResponse) {
                                    int position = roleoObj.getOffset();
                                    // Entries are inserted in list order, and each one is inserted
                                    // only if its offset is below the current size, so each offset
                                    // counts the entries placed before it. Example: with 5 news
                                    // items and offsets 2 and 9, the first entry lands at index 2
                                    // and the second is skipped.
                                    if (rawEntities.size() > position) {
                                        rawEntities.add(position, roleoObj);
                                    }
                                }
                            }
                            // group news
                            if (groupNewsList != null) {
                                // Group news is inserted last, at index 0. This moves every group
                                // list entry down by one and puts the group news row first.
                                rawEntities.add(0, groupNewsList);
                            }
                        }
                        // Read state 2 is passed for every row. Pages after the first are appended
                        // after the existing rows.
                        items.addAll(MessageListBuilder.buildDisplayList(rawEntities, 2));
                        notifyListener(true, info.getType() == 1 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null, false);
                    } else {
                        // An empty first page clears the rows and reports a Refresh with finished
                        // false. An empty later page keeps the rows and reports finished true. In
                        // both cases no group news or group list rows are added.
                        if (currentPage == 1) {
                            items.clear();
                        }
                        // no more item
                        notifyListener(true, info.getType() == 1 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null, (currentPage == 1) ? false : true);
                    }
                } else {
                    // On a failed result, currentPage and the rows stay unchanged and the listener
                    // is told success is false.
                    notifyListener(false, info.getType() == 1 ? UpdateType.UpdateType_Refresh : UpdateType.UpdateType_LoadMore, items, null, false);
                }
            }
        } else if (retEntity instanceof IdResponse) {
            if (retEntity.getResultCode() == 0 && items != null) {
                IdResponse idResponse = (IdResponse) retEntity;
                // Walks backwards so a removal does not shift rows that are still to be checked.
                // Every row of that news entry goes, header, parts and batch alike. A Refresh is
                // sent even when nothing matched.
                if (!items.isEmpty() && idResponse.getId() > 0) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        if (items.get(i).getNewsId() == idResponse.getId()) {
                            items.remove(i);
                        }
                    }
                }
                notifyListener(true, UpdateType.UpdateType_Refresh, items, null, false);
            }
        } else if (retEntity instanceof LongPairResponse) {
            if (items != null) {
                LongPairResponse lpResp = (LongPairResponse) retEntity;
                for (ContentPart cp : items) {
                    if (cp.getNewsId() == lpResp.getNewsId() && cp instanceof MessageBatch) {
                        MessageBatch batch = (MessageBatch) cp;
                        // lastTime holds the praise count. A zero result adds the response count,
                        // and any other result subtracts it. Example: lastTime 4 and count 1 give
                        // 5 on success and 3 otherwise, and unread then becomes 1 because the
                        // total is above zero.
                        if (lpResp.getResultCode() == 0) {
                            batch.setLastTime(batch.getLastTime() + lpResp.getCount());
                        } else {
                            batch.setLastTime(batch.getLastTime() - lpResp.getCount());
                        }
                        batch.setUnread(batch.getLastTime() > 0L ? 1 : 0);
                        notifyListener(true, UpdateType.UpdateType_Update, items, batch, false);
                        break;
                    }
                }
            }
        } else if (retEntity instanceof SparseIntResponse) {
            if (items != null) {
                SparseIntResponse sr = (SparseIntResponse) retEntity;
                if (sr.getResultCode() == 0) {
                    for (ContentPart cp : items) {
                        // startId carries the vote's news id and eventId the chosen option's order
                        // id. Type 1 adds the choice, and any other type removes it.
                        if (cp.getNewsId() == sr.getStartId() && cp instanceof Vote) {
                            Vote vote = (Vote) cp;
                            Set ids = vote.getUserIds();
                            if (ids == null) {
                                ids = new HashSet<>();
                            } else {
                                // The voter set is edited as a new copy and stored back with
                                // setUserIds, so the set the vote held before is not changed in
                                // place.
                                ids = new HashSet<>(ids);
                            }
                            if (sr.getType() == 1) {
                                // add
                                boolean alreadySelected = false;
                                if (vote.getMutiSelect() == 0) {
                                    // single selection: take back the previous choice
                                    alreadySelected = ids.remove(sr.getEventId());
                                    // Only the first option whose order id is still in the set
                                    // loses one vote, never going below zero. Example: with the
                                    // set {2} and a new choice 3, option 2 drops from 5 to 4, the
                                    // set becomes {3} and option 3 gains one. Choosing 2 again
                                    // while the set is {2} leaves every count as it was, because
                                    // alreadySelected skips the increment.
                                    if (ids.size() > 0 && vote.getOptions() != null) {
                                        for (VoteOption vo : vote.getOptions()) {
                                            if (ids.contains(vo.getOrderId())) {
                                                vo.setResult(Math.max(0, vo.getResult() - 1));
                                                break;
                                            }
                                        }
                                    }
                                    ids.clear();
                                }
                                ids.add(sr.getEventId());
                                // In multi-select mode alreadySelected stays false, so every add
                                // event raises the matching option by one.
                                if (vote.getOptions() != null && !alreadySelected) {
                                    for (VoteOption vo : vote.getOptions()) {
                                        if (vo.getOrderId() == sr.getEventId()) {
                                            vo.setResult(vo.getResult() + 1);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // delete
                                ids.remove(sr.getEventId());
                                if (vote.getOptions() != null) {
                                    for (VoteOption vo : vote.getOptions()) {
                                        if (vo.getOrderId() == sr.getEventId()) {
                                            vo.setResult(Math.max(0, vo.getResult() - 1));
                                            break;
                                        }
                                    }
                                }
                            }
                            vote.setUserIds(ids);
                            notifyListener(true, UpdateType.UpdateType_Update, items, vote, false);
                            break;
                        }
                    }
                }
            }
        } else if (retEntity instanceof CounterResponse) {
            if (items != null) {
                CounterResponse cr = (CounterResponse) retEntity;
                if (cr.getResultCode() == 0) {
                    for (ContentPart cp : items) {
                        if (cp.getNewsId() == cr.getSecondId() && cp instanceof ScheduleMessage) {
                            ScheduleMessage sMsg = (ScheduleMessage) cp;
                            // These are the same three fields the builder fills from the news
                            // item. priority, first filled with the agree count, takes first.
                            // colorIndex, first filled with the user's result, takes second.
                            // snoozeCount, first filled with the refuse count, takes third.
                            sMsg.setColorIndex(cr.getSecond());
                            sMsg.setPriority(cr.getFirst());
                            sMsg.setSnoozeCount(cr.getThird());
                            notifyListener(true, UpdateType.UpdateType_Update, items, sMsg, false);
                            break;
                        }
                    }
                }
            }
        } else if (retEntity instanceof IdPairResponse) {
            if (items != null) {
                IdPairResponse idPairResp = (IdPairResponse) retEntity;
                if (idPairResp.getResultCode() == 0) {
                    for (ContentPart cp : items) {
                        if (cp.getNewsId() == idPairResp.getEntityId() && cp instanceof Vote) {
                            Vote vote = (Vote) cp;
                            List<VoteOption> options = vote.getOptions();
                            // The option list is copied, and the new option is appended with
                            // firstId as its order id, which later vote events match on. Its
                            // result stays at the VoteOption default.
                            if (options == null) {
                                options = new ArrayList<>();
                            } else {
                                options = new ArrayList<>(options);
                            }
                            VoteOption vo = new VoteOption();
                            vo.setTitle(idPairResp.getOptionContent());
                            vo.setOrderId(idPairResp.getFirstId());
                            options.add(vo);
                            vote.setOptions(options);
                            notifyListener(true, UpdateType.UpdateType_Update, items, vote, false);
                            break;
                        }
                    }
                }
            }
        } else if (retEntity instanceof ObjectLongResponse) {
            if (items != null) {
                ObjectLongResponse objLong = (ObjectLongResponse) retEntity;
                if (objLong.getEntity() != null) {
                    for (ContentPart cp : items) {
                        if (cp.getNewsId() == objLong.getEntityId() && cp instanceof MessageBatch) {
                            MessageBatch batch = (MessageBatch) cp;
                            // indexOf matches with equals. A comment equal to one already in the
                            // batch replaces it at the same position, and any other comment is
                            // appended.
                            int pos = batch.getMessages().indexOf(objLong.getEntity());
                            // On success, an entity id of zero or less adds one to the comment
                            // count held in batchEndTime, and count, the is-comment flag, becomes
                            // 1. On a failed result the comment count drops by one and the
                            // messages are left as they are.
                            if (objLong.getResultCode() == 0) {
                                if (objLong.getEntity().getId() <= 0L) {
                                    batch.setBatchEndTime(batch.getBatchEndTime() + 1L);
                                }
                                if (pos >= 0) {
                                    batch.getMessages().set(pos, objLong.getEntity());
                                } else {
                                    batch.getMessages().add(objLong.getEntity());
                                }
                                batch.setCount(1);
                            } else {
                                batch.setBatchEndTime(batch.getBatchEndTime() - 1L);
                            }
                            notifyListener(true, UpdateType.UpdateType_Update, items, batch, false);
                            break;
                        }
                    }
                }
            }
        } else if (retEntity instanceof RangePacket) {
            if (items != null) {
                if (retEntity.getResultCode() == 0) {
                    RangePacket dp = (RangePacket) retEntity;
                    for (ContentPart cp : items) {
                        // startId is the news id and endId the id of the comment to drop. The
                        // comment count in batchEndTime goes down by one whether or not a comment
                        // with that id is found.
                        if (cp.getNewsId() == dp.getStartId() && cp instanceof MessageBatch) {
                            MessageBatch batch = (MessageBatch) cp;
                            batch.setBatchEndTime(batch.getBatchEndTime() - 1L);
                            for (GroupChatMessage ele : batch.getMessages()) {
                                if (ele.getId() == dp.getEndId()) {
                                    // The break right after the removal keeps the for-each from
                                    // advancing over the changed list.
                                    batch.getMessages().remove(ele);
                                    break;
                                }
                            }
                            // count, the is-comment flag, is worked out again: it becomes 1 only
                            // if a remaining comment has the session uid.
                            batch.setCount(0);
                            for (GroupChatMessage ele : batch.getMessages()) {
                                if (ele.getUid() == SessionManager.getInstance().getUid()) {
                                    batch.setCount(1);
                                    break;
                                }
                            }
                            notifyListener(true, UpdateType.UpdateType_Update, items, batch, false);
                            break;
                        }
                    }
                }
            }
        }
    }

}

/*
 * Keeps the ordered message list for one session, identified by sessionType, sessionId and subId,
 * and reports every change to a single listener. Pull acks for that session go by pull type to
 * handleNewMessages, handleLatestPage or handleHistoryPage, which merge pages into messages and
 * move historyCursor and latestCursor; load requests carry those cursors and replies must carry a
 * matching seq. Sequences given to addPending count down in a PollTask run by the Handler, and
 * expired ones, like any still pending or received at release, are sent as a comma-separated list
 * in a MessageListPacket.
 */
package com.obdarex.qinjian.messages;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.process.event.MessagePullRequest;
import com.obdarex.core.process.event.NumericStatsPacket;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.MessageSender;
import com.obdarex.core.process.model.DataChangeType;
import com.obdarex.qinjian.util.MessageFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageManager implements AckListener, MessageCallback {
    private int sessionType;
    private long sessionId;
    private long subId;
    private boolean historyEnd;
    private MessageManagerListener listener;
    private List<JyMessage> messages = new ArrayList<>();
    /**
     * Used as a set (key equals value) of server seqs of messages in state 0, so handleLatestPage
     * can drop them when a later page repeats them.
     */
    private LongSparseArray<Long> sentIds = new LongSparseArray<>();
    /**
     * Local seqs of messages not yet in state 0; a later state-0 copy with the same local seq
     * replaces the pending one in handleLatestPage.
     */
    private LongSparseArray<Long> pendingIds = new LongSparseArray<>();
    /**
     * Remaining ticks per pending sequence, starting at 10 in addPending; read by PollTask.
     */
    LongSparseArray<Integer> pendingCountdown = new LongSparseArray<>();

    /**
     * Server seqs of messages from other users passed to updateMessage; reported at release.
     */
    private LongSparseArray<Long> receivedIds = new LongSparseArray<>();

    private LongSparseArray<CountdownCallback> callbacks = new LongSparseArray<>();
    /**
     * Server seq of the oldest loaded message; 0 means nothing loaded, which makes
     * loadOlderMessages finish at once.
     */
    private double historyCursor = 0;
    /**
     * 0 until the first latest page is handled; afterwards the seq the next latest page must
     * carry.
     */
    private double latestCursor = 0;
    /**
     * Created on the constructing thread, so that thread needs a Looper; pollTask runs there.
     */
    Handler handler;
    /**
     * Keeps at most one pollTask post outstanding; PollTask clears it when nothing is pending.
     */
    boolean pollScheduled;
    Runnable pollTask = new PollTask(this);

    @SuppressLint("HandlerLeak")
    public MessageManager(int sessionType, long sessionId, long subId) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.subId = subId;
        this.handler = new Handler();

        SessionManager.getInstance().getProcessor().registerListener(12289, this);
        SessionManager.getInstance().getProcessor().registerListener(3, this);
    }

    public void release() {
        // Sends the remaining pending and received sequences before the poll and the acks are
        // stopped.
        requestPendingInfo();
        handler.removeCallbacks(pollTask);

        SessionManager.getInstance().getProcessor().unregisterListener(12289, this);
        SessionManager.getInstance().getProcessor().unregisterListener(3, this);
    }

    private void requestPendingInfo() {
        // Example: pending keys 5 and 7 plus received 9 give the string "5,7,9,", trailing comma
        // included.
        if (pendingCountdown.size() + receivedIds.size() == 0) {
            return;
        }

        StringBuilder seqs = new StringBuilder();
        for (int i = 0; i < pendingCountdown.size(); i++) {
            seqs.append(pendingCountdown.keyAt(i)).append(",");
        }

        for (int i = 0; i < receivedIds.size(); i++) {
            seqs.append(receivedIds.keyAt(i)).append(",");
        }

        MessageListPacket packet = new MessageListPacket();
        packet.setMessage(MessageFactory.createStringMessage(sessionType, sessionId, subId,
                seqs.toString()));

        SessionManager.getInstance().getProcessor().send(packet);
    }


    public synchronized void markRead(JyMessage message) {
        if (message == null) {
            return;
        }

        // indexOf matches by equals, so the stored object is pinned, not necessarily the one
        // passed in.
        int index = messages.indexOf(message);
        if (index != -1) {
            JyMessage old = messages.get(index);
            old.setPinned(true);
        }
    }

    public int getReverseIndex(JyMessage message) {
        if (message == null) {
            return -1;
        }

        // Counts from the end: with 10 messages, index 2 gives 7; a message not in the list gives
        // messages.size().
        return messages.size() - messages.indexOf(message) - 1;
    }

    public void loadNewerMessages(double local) {
        NumericStatsPacket packet = new NumericStatsPacket();
        packet.setKind(sessionType);
        packet.setTimestamp(sessionId);
        packet.setSize(subId);
        packet.setScore(local);
        packet.setLevel(100);
        packet.setFlags(1);
        // Carries latestCursor, and handleLatestPage accepts only a page whose seq equals it; 100
        // matches the size at which handleHistoryPage treats a page as full.
        packet.setRatio(latestCursor);
        SessionManager.getInstance().getProcessor().send(packet);
    }

    public void loadOlderMessages() {
        // With nothing loaded yet (cursor 0) or the oldest page already seen, completion is
        // reported without a request.
        if (historyEnd || historyCursor == 0) {
            if (listener != null) {
                listener.onLoadComplete();
            }

            return;
        }

        NumericStatsPacket packet = new NumericStatsPacket();
        packet.setKind(sessionType);
        packet.setTimestamp(sessionId);
        packet.setSize(subId);
        packet.setLevel(100);
        packet.setFlags(2);
        // handleHistoryPage drops replies whose seq differs from this cursor, so a reply that
        // arrives after the cursor moved is ignored.
        packet.setRatio(historyCursor);
        SessionManager.getInstance().getProcessor().send(packet);
    }

    @Override
    public void onAck(ResponseEntity entity) {
        if (entity instanceof MessagePullRequest) {
            MessagePullRequest mlr = (MessagePullRequest) entity;

            if (mlr.getToType() != sessionType || mlr.getToId() != sessionId ||
                    mlr.getGroupId() != subId) {
                return;
            }

            // Types 1, 8 and 16 merge individual messages, 2 is a page appended at the end, 4 a
            // page of older history prepended at the start; other types are ignored.
            switch (mlr.getPullType()) {
                case 1:
                case 8:
                case 16:
                    handleNewMessages(mlr);
                    break;
                case 2:
                    handleLatestPage(mlr);
                    break;
                case 4:
                    handleHistoryPage(mlr);
                    break;
                default:
                    break;
            }

        } else if (entity instanceof BundleResponse) {
            BundleResponse br = (BundleResponse) entity;

            // A new-message notice pulls from latestCursor with 0 as the local score.
            if (br.getSourceSession() == DataChangeType.DataChangeType_Msg_PullNewMsgs) {
                loadNewerMessages(0);
            } else if (br.getSourceSession() == DataChangeType.DataChangeType_Msg_DelState) {
                removeMessage(br.getMessage());
            }
        }
    }

    private void removeMessage(JyMessage message) {
        if (message == null) {
            return;
        }

        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.remove(index);

            if (listener != null) {
                // Remark 9999 with count 1 is the same pair updateMessage reports.
                listener.onMessagesChanged(sessionType, sessionId, subId, messages, 9999, 1);
            }
        }
    }

    private void handleNewMessages(MessagePullRequest mlr) {
        if (mlr == null || mlr.getMessages() == null || mlr.getMessages().isEmpty()) {
            return;
        }

        List<JyMessage> infos = new ArrayList<>(mlr.getMessages());

        for (int i = 0; i < infos.size(); i++) {
            JyMessage info = infos.get(i);

            // State 0 records the server seq as sent and clears the local seq from pending; any
            // other state marks the local seq pending.
            if (info.getMsgState() == 0) {
                sentIds.put((long) info.getMsgSeqServer(), (long) info.getMsgSeqServer());
                pendingIds.remove(info.getMsgSeqLocal());
            } else {
                pendingIds.put(info.getMsgSeqLocal(), info.getMsgSeqLocal());
            }

            int index = messages.indexOf(info);
            // An equal message already held keeps its original create time through
            // setOverrideTime; type 16 moves it to the end, other types replace it in place, and
            // messages not held are appended.
            if (index >= 0) {
                info.setOverrideTime(messages.get(index).getCreateTime());

                // Adjust message location.
                if (mlr.getPullType() == 16) {
                    messages.remove(index);
                    messages.add(info);
                } else {
                    messages.set(index, info);
                }
            } else {
                messages.add(info);
            }
        }

        if (listener != null) {
            listener.onMessagesChanged(sessionType, sessionId, subId, messages, mlr.getPullType(), infos.size());
        }
    }

    private void handleHistoryPage(MessagePullRequest mlr) {
        // Stale replies are dropped by comparing their seq with historyCursor.
        if (mlr == null || mlr.getSeq() != historyCursor) {
            return;
        }

        // A null list or fewer than 100 messages means the oldest page: 40 messages are prepended,
        // historyEnd is set and later loadOlderMessages calls just report completion; exactly 100
        // prepends and leaves more to load.
        if (mlr.getMessages() == null || mlr.getMessages().size() < 100) {
            if (mlr.getMessages() != null && mlr.getMessages().size() > 0) {
                prependMessages(mlr.getMessages(), mlr.getPullType());
            }
            historyEnd = true;
            if (listener != null) {
                listener.onLoadComplete();
            }
        } else if (mlr.getMessages().size() > 0) {
            prependMessages(mlr.getMessages(), mlr.getPullType());
        }
    }

    private void prependMessages(List<JyMessage> infoList, int remark) {
        for (JyMessage m : infoList) {
            // Only non-zero states are recorded as pending; sent messages here are not added to
            // sentIds.
            if (m.getMsgState() != 0) {
                pendingIds.put(m.getMsgSeqLocal(), m.getMsgSeqLocal());
            }
        }

        // The first element becomes index 0 of messages and its server seq the cursor for the next
        // older page; both callers pass a non-empty list.
        historyCursor = infoList.get(0).getMsgSeqServer();
        messages.addAll(0, infoList);

        if (listener != null) {
            listener.onMessagesChanged(sessionType, sessionId, subId, messages, remark, infoList.size());
        }
    }

    public void setListener(MessageManagerListener listener) {
        this.listener = listener;
    }

    private void handleLatestPage(MessagePullRequest mlr) {
        if (mlr == null || mlr.getSeq() != latestCursor || mlr.getMessages() == null || mlr.getMessages().isEmpty()) {
            return;
        }

        List<JyMessage> infoList = new ArrayList<>(mlr.getMessages());

        // First page: resets sentIds and pendingIds and sets both cursors from it.
        if (latestCursor == 0) {
            historyCursor = mlr.getMessages().get(0).getMsgSeqServer();
            sentIds.clear();
            pendingIds.clear();

            List<JyMessage> duplicatedList = new ArrayList<>();

            // Walks from the last element back, so latestCursor takes the server seq of the last
            // state-0 message in the page; [A sent 5, B sent 6, C pending] marks C pending, sets
            // latestCursor to 6 and records 5 and 6 as sent. A page with no state-0 message leaves
            // latestCursor at 0.
            for (int i = infoList.size() - 1; i >= 0; i--) {
                JyMessage info = infoList.get(i);

                if (info.getMsgState() != 0) {
                    pendingIds.put(info.getMsgSeqLocal(), info.getMsgSeqLocal());
                } else if (info.getMsgState() == 0) {
                    if (latestCursor == 0) {
                        latestCursor = info.getMsgSeqServer();
                    }

                    sentIds.put((long) info.getMsgSeqServer(), (long) info.getMsgSeqServer());
                }

                if (messages.contains(info)) {
                    duplicatedList.add(info);
                }
            }

            // Messages already held (by equals) are not added again.
            if (duplicatedList.size() > 0) {
                infoList.removeAll(duplicatedList);
            }

            messages.addAll(infoList);

            // onMessageUpdated fires only for a first page that carries a message.
            if (mlr.getMessage() != null && listener != null) {
                listener.onMessageUpdated(mlr.getPullSize(), mlr.getMessage());
            }

        } else {
            // Later pages move latestCursor to the server seq of their last element, whatever its
            // state.
            latestCursor = infoList.get(mlr.getMessages().size() - 1).getMsgSeqServer();
            List<JyMessage> duplicated = new ArrayList<>();

            for (JyMessage m : infoList) {
                // A sent message already recorded is dropped from the page and forgotten; a
                // state-0 message whose local seq was pending replaces the pending copy; any other
                // held copy is removed so the page's copy lands at the end.
                if (m.getMsgState() == 0 && sentIds.get((long) m.getMsgSeqServer()) != null) {
                    duplicated.add(m);
                    sentIds.remove((long) m.getMsgSeqServer());
                } else if (m.getMsgState() == 0 && pendingIds.get(m.getMsgSeqLocal()) != null) {
                    messages.remove(m);
                    pendingIds.remove(m.getMsgSeqLocal());
                } else if (messages.contains(m)) {
                    messages.remove(m);
                }
            }

            if (duplicated.size() > 0) {
                infoList.removeAll(duplicated);
            }

            messages.addAll(infoList);
        }

        // The count is the number of messages actually added after duplicates were dropped.
        if (listener != null) {
            listener.onMessagesChanged(sessionType, sessionId, subId, messages, mlr.getPullType(), infoList.size());
        }
    }

    // Counts down pending messages and requests info for the expired ones.
    protected void flushCountdowns() {
        // Keys are collected and removed after the loop, since removing by index while iterating
        // would skip entries; put on an existing key only replaces its value.
        List<Long> removeIds = new ArrayList<>();

        for (int i = 0; i < pendingCountdown.size(); i++) {
            long key = pendingCountdown.keyAt(i);
            int countdown = pendingCountdown.valueAt(i);

            // With a callback a key ticks from 10 down to 0, one onRetry per run, and is removed
            // and requested on the twelfth run when its count is -1; without a callback it is
            // removed on the next run.
            if (countdown >= 0) {
                CountdownCallback callback = callbacks.get(key);
                if (callback != null) {
                    callback.onRetry(key, countdown);
                    pendingCountdown.put(key, countdown - 1);
                } else {
                    removeIds.add(key);
                }
            } else {
                removeIds.add(key);
            }
        }

        if (removeIds.isEmpty()) {
            return;
        }

        StringBuilder seqs = new StringBuilder();
        for (Long id : removeIds) {
            pendingCountdown.remove(id);
            seqs.append(id).append(",");
        }

        MessageListPacket packet = new MessageListPacket();
        packet.setMessage(MessageFactory.createStringMessage(sessionType, sessionId, subId,
                seqs.toString()));

        SessionManager.getInstance().getProcessor().send(packet);
    }

    // Add to pending and start polling if it is not running yet.
    @Override
    public void addPending(double msgSeq) {
        // Written as !(msgSeq > 0) so NaN is rejected along with zero and negatives.
        if (!(msgSeq > 0)) {
            return;
        }

        // A key already pending keeps its count; keys are truncated, so 12.7 and 12.2 share key
        // 12.
        if (!isPending(msgSeq)) {
            pendingCountdown.put((long) msgSeq, 10);
            if (!pollScheduled) {
                pollScheduled = true;
                handler.postDelayed(pollTask, 1000);
            }
        }
    }

    @Override
    public boolean isPending(double msgSeq) {
        return pendingCountdown.get((long) msgSeq) != null;
    }

    @Override
    public void addCallback(double msgId, CountdownCallback callback) {
        callbacks.put((long) msgId, callback);
    }

    @Override
    public void removeCallback(double msgId, CountdownCallback callback) {
        // Removes whatever is stored under the key, whichever callback is passed; flushCountdowns
        // then drops that key on its next run.
        callbacks.remove((long) msgId);
    }

    @Override
    public void updateMessage(JyMessage message) {
        if (message == null) {
            return;
        }

        // Messages from other users are remembered for the release report.
        if (message.getCreatorUid() != SessionManager.getInstance().getUid()) {
            receivedIds.put((long) message.getMsgSeqServer(), (long) message.getMsgSeqServer());
        }

        MessageSender.sendChatMessage(message);

        int index = messages.indexOf(message);
        // A fresh extraId is stamped on the message before it replaces the held equal copy.
        if (index >= 0) {
            message.setExtraId(System.currentTimeMillis());
            messages.set(index, message);
        }

        if (listener != null) {
            // Listeners are told even when the message is not held.
            listener.onMessagesChanged(sessionType, sessionId, subId, messages, 9999, 1);
        }
    }

    /**
     * onMessagesChanged receives the manager's own list, not a copy, so a listener that changes it
     * changes the manager's state.
     */
    public interface MessageManagerListener {
        void onMessageUpdated(int action, JyMessage message);

        void onMessagesChanged(int sessionType, long sessionId, long subId, List<JyMessage> infoList,
                               int remark, int count);

        void onLoadComplete();
    }
}

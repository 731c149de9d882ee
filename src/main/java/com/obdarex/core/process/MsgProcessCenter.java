/*
 * Coordinates chat messages for one user. View requests, socket pushes and responses, HTTP results
 * and upload results are each wrapped in a runnable and queued on workExecutor, where methods such
 * as handleViewSendMsg, handleServerSendResult and handleReceivedMsg update the album DAO and
 * dispatch result objects. Outgoing messages are tracked in pendingMessages, keyed by their local
 * sequence. sendMessage either dispatches a ChatPacket or first uploads the media under keys built
 * by buildMsgKey. A private HandlerThread schedules delayed what-1 and what-2 messages that queue
 * AckTimeoutTask and PendingCheckTask, and pullNewestMessages fetches newest messages over HTTP,
 * repeating while a page comes back full.
 */
package com.obdarex.core.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.settings.SettingsIds;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.log.NetworkUtils;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.HttpRequestPacket;
import com.obdarex.core.process.event.IdCountPacket;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.process.event.MessageListResultRequest;
import com.obdarex.core.process.event.MessagePullRequest;
import com.obdarex.core.process.event.MessageSendRequest;
import com.obdarex.core.process.event.NumericStatsPacket;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.UploadTaskRequest;
import com.obdarex.core.process.httpentity.ServerHttpResponseMsgGetNewestEntity;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.DataChangeFactory;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.core.process.sender.IdGenerator;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.core.process.sender.MessageConverter;
import com.obdarex.core.socket.message.ChatPacket;
import com.obdarex.core.socket.message.MediaInfoResponse;
import com.obdarex.core.socket.message.MessageResponse;
import com.obdarex.core.socket.message.Packet;
import com.obdarex.core.socket.message.PacketHolder;
import com.obdarex.core.socket.message.ResponsePacket;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclass of BaseProcessCenter that claims its codes through the register hooks. Each of the four
 * inbound entry points queues a runnable on workExecutor instead of doing the work on the caller's
 * thread.
 */
class MsgProcessCenter extends BaseProcessCenter {
    static final String TAG = MsgProcessCenter.class.getSimpleName();

    /**
     * Outgoing messages still in progress, keyed by getMsgSeqLocal(). trackPending adds entries;
     * finishMessage, untrackPending, revokeMessage and collectPending remove them.
     * checkSendTimeouts only clears the waiting flag of a non-secondary entry and keeps it here.
     */
    LongSparseArray<PendingMessage> pendingMessages = new LongSparseArray<>();

    /**
     * Tracking record for one outgoing message. waitingAck turns true once the socket reports the
     * ChatPacket as sent. sentTimeMillis holds the millisecond stamp that checkSendTimeouts
     * compares against 30000 ms.
     */
    static class PendingMessage {
        public JyMessage message;
        public boolean waitingAck;
        public long sentTimeMillis;

        /**
         * Starts as not waiting with a zero stamp, so checkSendTimeouts skips the entry until
         * handleAckResult marks it.
         */
        public PendingMessage(JyMessage message) {
            this.message = message;
            this.waitingAck = false;
            this.sentTimeMillis = 0;
        }
    }

    /**
     * Set true after any non-null newest-messages response and false after a null one;
     * pullNewestMessages reads it together with pulling.
     */
    boolean pullComplete;
    /**
     * True from the moment a pull request is sent until onNewestResponse runs. A new pull is
     * suppressed only while this flag and pullComplete are both true.
     */
    private boolean pulling;
    /**
     * Handler on MsgInnerThread's looper, assigned in MsgInnerThread.start and cleared in close.
     * It schedules the delayed what-1 and what-2 checks.
     */
    private Handler innerHandler;

    /**
     * Registered for the local push action in the constructor and unregistered in close.
     */
    private BroadcastReceiver msgPushReceiver = new MsgPushReceiver(this);

    /**
     * Callback handed to HttpRequestHelper for the pullNewestMessages request; it is built with
     * this center.
     */
    private ResponseCallback newestListener = new MsgHttpCallback(this);

    public MsgProcessCenter(Context context, long userId, SocketEventListener socketListener) {
        super(context, userId, socketListener);

        // The thread starts before any task is queued. Its start method creates innerHandler
        // before returning, so the handler exists once the constructor goes on.
        MsgInnerThread thread = new MsgInnerThread("MsgInnerThread");
        thread.start();

        // The initial load runs on workExecutor, so the constructor returns before it finishes.
        MessageLoadTask loadTask = new MessageLoadTask(this);
        workExecutor.execute(loadTask);

        // LocalBroadcastManager only delivers broadcasts sent inside this process with this
        // action.
        IntentFilter infilter = new IntentFilter("com.obdarex.qinjian.msgpush");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(msgPushReceiver, infilter);
    }

    /**
     * Null requests are dropped. Others run later in an EventRunnable on workExecutor, so callers
     * get no result synchronously.
     */
    @Override
    public void handleRequest(RequestParams request) {
        if (request != null) {
            EventRunnable runnable = new EventRunnable(this, request);
            workExecutor.execute(runnable);
        }
    }

    /**
     * Null packets are ignored; the rest are handled later on workExecutor.
     */
    @Override
    protected void handleSocketPush(ResponsePacket packet) {
        if (packet != null) {
            SocketEventRunnable runnable = new SocketEventRunnable(this, packet);
            workExecutor.execute(runnable);
        }
    }

    /**
     * Null results are ignored; the rest are handled later in a MessageEventRunnable.
     */
    @Override
    public void handleResult(ResponseEntity entity) {
        if (entity != null) {
            MessageEventRunnable runnable = new MessageEventRunnable(this, entity);
            workExecutor.execute(runnable);
        }
    }

    /**
     * Unlike the other entry points, a null holder is queued as well.
     */
    @Override
    protected void handleSocketData(final PacketHolder holder) {
        SocketResponseRunnable runnable = new SocketResponseRunnable(this, holder);
        workExecutor.execute(runnable);
    }

    /**
     * Adds the request codes this center handles to the inherited requestCodes collection. They
     * are matched as plain numbers, so they must agree with the codes the senders use.
     */
    @Override
    protected void registerRequestCodes() {
        requestCodes.add(196609);
        requestCodes.add(196610);
        requestCodes.add(196611);
        requestCodes.add(196620);
        requestCodes.add(196621);
        requestCodes.add(196622);
    }

    /**
     * Push event types this center listens for.
     */
    @Override
    protected void registerPushEvents() {
        pushEventTypes.add(4);
        pushEventTypes.add(2);
    }

    /**
     * HTTP request codes routed to this center.
     */
    @Override
    protected void registerHttpRequestCodes() {
        httpRequestCodes.add(24578);
        httpRequestCodes.add(4107);
    }

    /**
     * Data event type routed to this center.
     */
    @Override
    protected void registerDataEvents() {
        dataEventTypes.add(1);
    }

    /**
     * After the base connection handling, queues a ResetTask so its work runs on workExecutor
     * instead of the connection callback thread.
     */
    @Override
    protected void onConnected() {
        super.onConnected();

        ResetTask task = new ResetTask(this);
        workExecutor.execute(task);
    }

    /**
     * Runs on MsgInnerThread and does no work there itself. It turns what 1 into an AckTimeoutTask
     * and what 2 into a PendingCheckTask, both executed on workExecutor.
     */
    class MsgHandler extends Handler {
        /**
         * Gives the tasks access to the enclosing center, because they are constructed with this
         * handler rather than with the center.
         */
        final MsgProcessCenter center = MsgProcessCenter.this;

        public MsgHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (workExecutor != null) {
                        // Exceptions from execute are logged so they do not escape on the handler
                        // thread.
                        try {
                            AckTimeoutTask task = new AckTimeoutTask(this);
                            workExecutor.execute(task);
                        } catch (Exception e) {
                            Logger.w(TAG, "msg inner handler : " + e);
                        }
                    }
                }
                break;

                case 2: {
                    if (workExecutor != null) {
                        try {
                            PendingCheckTask task = new PendingCheckTask(this);
                            workExecutor.execute(task);
                        } catch (Exception e) {
                            Logger.w(TAG, "msg inner handler : " + e);
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    private class MsgInnerThread extends HandlerThread {
        public MsgInnerThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();
            // HandlerThread.getLooper waits until the thread has prepared its looper, so the
            // handler is ready by the time start returns.
            innerHandler = new MsgHandler(getLooper());
        }
    }

    /**
     * Requests up to 100 messages newer than the stored lastpulltime_msgs value. Nothing happens
     * when the network is unavailable or when pullComplete and pulling are both true. For example,
     * after a finished pull (pullComplete true, pulling false) a call sends a request; while that
     * request is outstanding (both true) a call does nothing. Before the first response
     * (pullComplete false) a call sends again.
     */
    final void pullNewestMessages() {
        if (!pullComplete || !pulling) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Cleared again at the start of onNewestResponse. If the network is down the flag
                // stays unchanged.
                pulling = true;

                ServerHttpRequestBaseEntity entity = new ServerHttpRequestBaseEntity(
                        HttpRequestCode.HTTPREQUESTCODE_MSGGETMSG.ordinal());
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("timestamp", getDatabase().getLong("lastpulltime_msgs"));
                // onNewestResponse pulls again when the response's limit is at most the number of
                // messages returned.
                params.put("limit", 100);
                entity.setRequestParams(params);
                HttpRequestHelper.sendRequest(httpExecutor, entity, newestListener);
            }
        }
    }

    /**
     * Quitting the looper discards the what-1 and what-2 messages still queued on it, so no
     * further timed checks are delivered.
     */
    @Override
    public void close() {
        super.close();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(msgPushReceiver);

        if (innerHandler != null) {
            innerHandler.getLooper().quit();
            innerHandler = null;
        }
    }

    /**
     * Shortcut for postMessageList with pull size 0 and no anchor message; the long seq widens to
     * double.
     */
    private void notifyMessages(int type, long id, long gid, List<JyMessage> list, int pullType, long seq) {
        postMessageList(type, id, gid, list, pullType, seq, 0, null);
    }

    /**
     * Wraps a list and its conversation key (toType, toId, groupId) in a MessagePullRequest for
     * this user and passes it to dispatchResult. Callers in this class use pullType 1, 2, 4, 8 and
     * 16 to tell the receiver which kind of update it is.
     */
    private void postMessageList(int type, long id, long gid, List<JyMessage> list,
                                 int pullType, double seq, int pullCount, JyMessage message) {
        MessagePullRequest pullRequest = new MessagePullRequest();
        pullRequest.setUserId(userId);
        pullRequest.setGroupId(gid);
        pullRequest.setToType(type);
        pullRequest.setToId(id);
        pullRequest.setMessages(list);
        pullRequest.setPullType(pullType);
        pullRequest.setMsgSeq(seq);
        pullRequest.setPullSize(pullCount);
        pullRequest.setMessage(message);

        dispatchResult(pullRequest);
    }

    /**
     * Builds upload keys of the form msg_<toType>_<toId>_<groupId>_<localPath>. For example,
     * toType 1, toId 42, groupId 0 and path /a.jpg give msg_1_42_0_/a.jpg. handleUploadFinished
     * splits on underscores and reads index 1 as the type, so underscores in the path only add
     * parts after index 4.
     */
    private String buildMsgKey(JyMessage message, String localPath) {
        StringBuilder builder = new StringBuilder();
        builder.append("msg").append("_")
                .append(message.getToType()).append("_")
                .append(message.getToId()).append("_")
                .append(message.getGroupId()).append("_")
                .append(localPath);
        return builder.toString();
    }

    /**
     * Returns null for a null or empty key, which handleUploadFinished treats as not belonging to
     * this center.
     */
    private String[] splitMsgKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            return key.split("_");
        }

        return null;
    }

    /**
     * Handles a send from the UI. Types in SettingsIds.secondaryIds skip the database and are only
     * tracked and echoed. Others are either new (msgId -1), inserted with state 1, or resends
     * looked up by local sequence. Each handled message is echoed in a MessageListResultRequest.
     * Then the non-secondary ones are announced together, or applied as deletions for type 101.
     * Finally every handled message goes through notifyMessageSent to sendMessage.
     */
    void handleViewSendMsg(RequestParams event) {
        if (event instanceof MessageListPacket) {
            MessageListPacket packet = (MessageListPacket) event;

            // Pull type for the final notification. It stays 8 unless any resend in the batch
            // passes its lookup, which switches the whole batch to 16.
            int type = 8;
            List<JyMessage> sendOkeds = new ArrayList<>();
            List<JyMessage> needChatSends = new ArrayList<>();

            List<JyMessage> messages = new ArrayList<>();
            // A single message and a list may both be given; the single message comes first.
            if (packet.getMessage() != null) {
                messages.add(packet.getMessage());
            }

            if (packet.getMessages() != null && packet.getMessages().size() > 0) {
                messages.addAll(packet.getMessages());
            }

            if (messages.size() > 0) {
                for (JyMessage message : messages) {
                    // These types are never written to the database here. The tracked entry holds
                    // the only copy, which handleServerSendResult or finishMessage later
                    // completes.
                    if (SettingsIds.secondaryIds.contains(message.getMsgType())) {
                        message.setCreatorUid(userId);
                        message.setMsgSeqLocal(IdGenerator.generateRequestId());
                        message.setCreateTime(System.currentTimeMillis());
                        // Every secondary type except 102 has its album tag replaced by
                        // getAlbumTagInfo(), so getAlbumTag() must not return null for those
                        // types.
                        if (message.getMsgType() != 102) {
                            message.setAlbumTag(message.getAlbumTag().getAlbumTagInfo());
                        }

                        sendOkeds.add(message);
                        trackPending(message);

                        // reply UI
                        MessageListResultRequest entity = new MessageListResultRequest();
                        entity.setUserId(userId);
                        List<JyMessage> messageList = new ArrayList<>();
                        messageList.add(message);
                        entity.setMessages(messageList);

                        dispatchResult(entity);

                        continue;
                    }

                    // The new server sequence is 0.001 above that of the message returned by
                    // findMessageByIds, so the local message sorts after it until the server
                    // assigns the real value. For example, 57.0 gives 57.001, and a conversation
                    // with no match gives 0.001.
                    JyMessage maxMsg = getDatabase().getAlbumDao().findMessageByIds(message.getToType(),
                            message.getToId(), message.getGroupId());
                    double maxSeq;

                    if (maxMsg == null) {
                        maxSeq = 0.001;
                    } else {
                        maxSeq = maxMsg.getMsgSeqServer() + 0.001;
                    }

                    // A msgId of -1 marks a message that has not been stored yet.
                    if (message.getMsgId() == -1L) {
                        message.setCreatorUid(userId);
                        message.setMsgSeqServer(maxSeq);
                        message.setMsgSeqLocal(IdGenerator.generateRequestId());
                        message.setMsgState(1);
                        message.setCreateTime(System.currentTimeMillis());
                        message.setForward(packet.isFlagged() ? 1 : 0);

                        // save sending messages into database
                        getDatabase().getAlbumDao().insertMessage(message);
                        trackPending(message);
                        needChatSends.add(message);
                    } else {
                        // message resend
                        JyMessage msg = getDatabase().getAlbumDao().getMessageByLocalMsgId(message.getMsgSeqLocal());

                        if (msg == null) {
                            Logger.w(TAG, "viewSendMsgProcess error msg should exist in db but not existed");
                            continue;
                        }

                        type = 16;
                        msg.setMsgSeqServer(maxSeq);
                        msg.setCreateTime(System.currentTimeMillis());
                        // The server result writes state 0 after a successful send. A message
                        // already in state 0 is neither echoed nor sent again; its new sequence
                        // and time are not saved.
                        if (msg.getMsgState() == 0) {
                            Logger.w(TAG, "viewSendMsgProcess view sendmsg but msg alread sended successed in db!");
                            continue;
                        }

                        // Only a message not already in state 1 is set to 1, saved and re-tracked.
                        // One already in state 1 is still sent again but keeps its existing
                        // pending entry.
                        boolean needChatSend = false;
                        if (msg.getMsgState() != 1) {
                            msg.setMsgState(1);
                            needChatSend = true;
                        }

                        if (needChatSend) {
                            getDatabase().getAlbumDao().insertMessage(msg);
                            trackPending(msg);
                        }
                        needChatSends.add(msg);

                        // The echo below then carries the stored copy with the new sequence and
                        // time.
                        message = msg;
                    }

                    MessageListResultRequest entity = new MessageListResultRequest();
                    entity.setUserId(userId);
                    List<JyMessage> messageList = new ArrayList<>();
                    messageList.add(message);
                    entity.setMessages(messageList);

                    dispatchResult(entity);
                }

                if (sendOkeds.size() > 0) {
                    for (JyMessage message : sendOkeds) {
                        notifyMessageSent(packet, message);
                    }
                }

                // The notification uses the first message's conversation for the whole batch. It
                // is skipped when that first message is type 101; in that case each queued message
                // goes to handleMultiDeleteMsg, which only acts on type 101.
                if (needChatSends.size() > 0) {
                    JyMessage temp = needChatSends.get(0);
                    if (temp.getMsgType() != 101) {
                        notifyMessages(needChatSends.get(0).getToType(), needChatSends.get(0).getToId(),
                                needChatSends.get(0).getGroupId(), needChatSends, type, 0L);
                    } else {
                        for (JyMessage message : needChatSends) {
                            handleMultiDeleteMsg(message);
                        }
                    }

                    // Sends are issued after the echo and the list notification have been
                    // dispatched.
                    for (JyMessage message : needChatSends) {
                        notifyMessageSent(packet, message);
                    }
                }
            }
        }
    }

    /**
     * Loads pullCount messages of one conversation from the database, starting at
     * packet.getRatio() as a sequence, descending when the pull type is 1. For a descending pull
     * with a positive end score whose message is found, the query starts 100 below that anchor.
     * The page is cut so it includes the anchor, and pending counts the sent messages after it.
     */
    void handleViewMessages(RequestParams request) {
        if (request != null) {
            // Any request other than a NumericStatsPacket fails here with a ClassCastException.
            NumericStatsPacket packet = (NumericStatsPacket) request;

            int type = packet.getToType();
            long id = packet.getToId();
            long gid = packet.getGroupId();
            int pullCount = packet.getPullSize();
            double seq = packet.getRatio();
            double end = packet.getScore();
            boolean desc = packet.getPullType() == 1;

            JyMessage cachedNear = null;
            double querySeq = seq;
            // For example, end 500 with the anchor at sequence 480 makes the query start at 380.
            if (desc && end > 0) {
                cachedNear = getDatabase().getAlbumDao().findSentMessageByServerMsgId(type, id, gid, end);
                if (cachedNear != null) {
                    querySeq = cachedNear.getMsgSeqServer() - 100.0;
                }
            }

            // Only the first descending page (seq 0) also gets the unsent messages of the
            // conversation appended after the database rows.
            boolean packed = seq == 0 && desc;
            List<JyMessage> messages = getDatabase().getAlbumDao().getMessagesByServerMsgSeqs(type, id, gid, pullCount, querySeq, desc);
            if (messages == null) {
                messages = new ArrayList<JyMessage>();
            }

            if (packed) {
                List<JyMessage> sendMessages = getDatabase().getAlbumDao().getNotSendSuccessedMsgsForTarget(type, id, gid);
                if (sendMessages != null) {
                    messages.addAll(sendMessages);
                }
            }

            // The anchor is found with JyMessage.equals. If it is absent or at index 0, the list
            // is returned unchanged with pending 0.
            int index = messages.indexOf(cachedNear);
            int pending = 0;

            // For example, with 30 messages, pullCount 20 and the anchor at 5, 24 messages follow
            // it, so the list becomes indices 5 to 29 with the anchor first. With the anchor at 15
            // only 14 follow, so the last 20 (indices 10 to 29) are kept and the anchor moves to
            // index 5.
            if (cachedNear != null && index > 0) {
                int remain = messages.size() - 1 - index;
                if (remain >= pullCount) {
                    messages = messages.subList(index, messages.size());
                } else {
                    int start = ((messages.size() - pullCount) <= 0) ? 0 : (messages.size() - pullCount);
                    messages = messages.subList(start, messages.size());
                }

                index = messages.indexOf(cachedNear);

                // For example, 20 entries with the anchor at 5 leave 14 after it. If the last 3
                // are not in state 0, the loop below stops at the fourth from the end and pending
                // becomes 11.
                int bottom = (messages.size() - 1) - index;

                // trailing messages that are not yet sent are not counted
                for (int i = messages.size() - 1; i >= index; i--) {
                    if (messages.get(i).getMsgState() != 0) {
                        bottom--;
                    } else {
                        break;
                    }
                }

                pending = bottom;
            }

            // Descending pulls are reported as type 2 and ascending ones as type 4. seq is passed
            // back as received, not as the adjusted query start.
            postMessageList(type, id, gid, messages, desc ? 2 : 4, seq, pending, cachedNear);
        }
    }

    /**
     * Stamps the current time into extraId only for a stored message in state 0 whose extraId is
     * still 0, so repeated calls keep the first time.
     */
    final void markMessageRead(RequestParams packet) {
        if (packet.getMessage() != null) {
            JyMessage message = packet.getMessage();
            JyMessage temp = getDatabase().getAlbumDao().findMessageByServerMsgId(message.getToType(), message.getToId(),
                    message.getGroupId(), message.getMsgSeqServer());
            if (temp != null) {
                if (temp.getMsgState() == 0 && temp.getExtraId() == 0L) {
                    temp.setExtraId(System.currentTimeMillis());
                    getDatabase().getAlbumDao().insertMessage(temp);
                }
            }
        }
    }

    /**
     * A stored message in state 2 goes through setMsgDelState. Any other goes through
     * resetMsgDelState and gets setIsMsgDel(1) in memory. Either way its pending entry is dropped
     * and a delete-state change is dispatched; an unknown sequence does nothing.
     */
    final void revokeMessage(RequestParams request) {
        JyMessage message = getDatabase().getAlbumDao().findMessageByServerMsgId(request.getToType(),
                request.getToId(), request.getGroupId(), request.getSeq());
        if (message != null) {
            if (message.getMsgState() == 2) {
                getDatabase().getAlbumDao().setMsgDelState(request.getToType(), request.getToId(),
                        request.getGroupId(), request.getSeq());
            } else {
                getDatabase().getAlbumDao().resetMsgDelState(request.getToType(), request.getToId(),
                        request.getGroupId(), request.getSeq());
                message.setIsMsgDel(1);
            }

            pendingMessages.remove(message.getMsgSeqLocal());
            dispatchResult(DataChangeFactory.MsgFactory.createDelStateChange(message));
        }
    }

    /**
     * For each message not yet sent successfully, builds a new type-101 message with subtype 3 for
     * the same conversation. Its content is that message's server sequence as text; String.valueOf
     * on the double turns 57.0 into "57.0". The batch is then passed to handleViewSendMsg as one
     * packet.
     */
    final void resendUnsentMsgs() {
        List<JyMessage> messages = getDatabase().getAlbumDao().getNotSendSuccessedMsgs();

        if (messages == null || messages.isEmpty()) {
            return;
        }

        List<JyMessage> result = new ArrayList<>(messages.size());
        for (JyMessage message : messages) {
            JyMessage msg = new JyMessage();
            msg.setMsgType(101);
            msg.setGroupId(message.getGroupId());
            msg.setMsgContent(String.valueOf(message.getMsgSeqServer()));
            msg.setToId(message.getToId());
            msg.setToType(message.getToType());
            msg.setSubType(3);
            result.add(msg);
        }

        MessageListPacket packet = new MessageListPacket();
        packet.setMessages(result);
        handleViewSendMsg(packet);
    }

    /** MessageSender's read (196620) and delivery (196621, a voice message played) sequence. */
    final void markReadSeq(RequestParams request) {
        // Only the database changes; no result is dispatched.
        getDatabase().getAlbumDao().setMsgReadState(request.getToType(), request.getToId(),
                request.getGroupId(), request.getSeq());
    }

    /**
     * Forwards a stored message in state 0, found by database id, to each id in the packet. Each
     * copy gets msgId -1, a fresh local sequence, state 1 and forward flag 1. It is inserted,
     * tracked, announced with pull type 8 and then sent. A missing message, another state or a
     * null id list does nothing.
     */
    final void handleReadReceipts(RequestParams request) {
        if (request instanceof IdCountPacket) {
            IdCountPacket packet = (IdCountPacket) request;

            JyMessage message = getDatabase().getAlbumDao().getMessageByDbId(packet.getId());
            if (message != null && message.getMsgState() == 0
                    && packet.getIds() != null) {
                for (Long id : packet.getIds()) {
                    // send the message to another receiver

                    JyMessage temp = message.copy();
                    temp.setMsgId(-1L);
                    temp.setCreatorUid(userId);
                    temp.setToType(packet.getToType());
                    temp.setForward(1);
                    temp.setToId(id.longValue());
                    temp.setMsgSeqLocal(IdGenerator.generateRequestId());
                    temp.setMsgState(1);
                    // Placeholder until handleServerSendResult writes the server's sequence.
                    temp.setMsgSeqServer(-1.0);

                    getDatabase().getAlbumDao().insertMessage(temp);

                    trackPending(temp);
                    List<JyMessage> messages = new LinkedList<>();
                    messages.add(temp);

                    notifyMessages(packet.getToType(), temp.getToId(), temp.getGroupId(), messages,
                            8, 0L);
                    notifyMessageSent(request, temp);
                }
            }
        }
    }

    /**
     * Applies the server's answer to a sent message, matched by the chat id parsed as the local
     * sequence. Secondary types are completed from their pending entry through finishMessage.
     * Others are loaded from the database and set to state 0 on code 0 or 2 otherwise. On success
     * they are also untracked, saved, echoed and checked for deletions. Non-101 messages are then
     * announced with pull type 8.
     */
    void handleServerSendResult(ResponsePacket packet) {
        if (packet != null) {
            MediaInfoResponse response = (MediaInfoResponse) packet;

            long localSeq;
            try {
                // A chat id that is not a number falls back to -1, and both lookups below then use
                // -1.
                localSeq = Long.valueOf(response.getChatId());
            } catch (Exception e) {
                Logger.e(TAG, "" + e);
                localSeq = -1L;
            }

            // Secondary types are completed from memory, because handleViewSendMsg never stores
            // them.
            if (pendingMessages.get(localSeq) != null
                    && SettingsIds.secondaryIds.contains(pendingMessages.get(localSeq).message.getMsgType())) {
                JyMessage msg = pendingMessages.get(localSeq).message;
                msg.setMsgSeqServer((double) response.getMessageSeq());
                msg.setMsgState(response.getCode() == 0 ? 0 : 2);
                msg.setCreateTime(response.getTime());
                finishMessage(response.getCode() == 0, msg, 8);
                return;
            }

            JyMessage message = getDatabase().getAlbumDao().getMessageByLocalMsgId(localSeq);
            if (message != null) {
                message.setMsgState(response.getCode() == 0 ? 0 : 2);
                if (response.getCode() == 0) {
                    message.setMsgSeqServer((double) response.getMessageSeq());
                    message.setCreateTime(response.getTime());

                    // A forwarded message takes the server's image and sound URLs when they are
                    // non-empty, and its forward flag is cleared.
                    if (message.getForward() == 1) {
                        message.setForward(0);
                        if (!TextUtils.isEmpty(response.getImageUrl())) {
                            message.setImageUrl(response.getImageUrl());
                        }

                        if (!TextUtils.isEmpty(response.getSoundUrl())) {
                            message.setSoundUrl(response.getSoundUrl());
                        }
                    }

                    // Untracking only removes entries for messages created by this user.
                    untrackPending(message);
                    getDatabase().getAlbumDao().insertMessage(message);
                    MessageListResultRequest request = new MessageListResultRequest();
                    request.setUserId(userId);
                    List<JyMessage> temp = new ArrayList<>();
                    temp.add(message);
                    request.setMessages(temp);

                    dispatchResult(request);
                    handleMultiDeleteMsg(message);
                } else {
                    // On failure only state 2 is saved; the pending entry stays in place.
                    getDatabase().getAlbumDao().insertMessage(message);
                }

                if (message.getMsgType() != 101) {
                    List<JyMessage> messages = new LinkedList<>();
                    messages.add(message);
                    notifyMessages(message.getToType(), message.getToId(), message.getGroupId(),
                            messages, 8, 0L);
                }
            } else {
                Logger.w(TAG, "serverSendMsgProcess getmsgbylocalmsgseq error");
            }
        }
    }

    /**
     * Each part that parses as a long and matches a stored message in the same conversation gets
     * setMsgDelState and a delete-state change. Parts that do not parse and unknown sequences are
     * skipped. For example, content "12,x,15" acts on 12 and 15 only.
     */
    private void handleMultiDeleteMsg(JyMessage message) {
        // type 101 carries a comma separated list of server sequences to delete
        if (message.getMsgType() == 101
                && !TextUtils.isEmpty(message.getMsgContent())) {
            String[] ids = message.getMsgContent().split(",");
            // Content made only of commas splits into an empty array, because split drops trailing
            // empty strings.
            if (ids.length == 0) {
                return;
            }

            long msgId;
            for (String temp : ids) {
                try {
                    msgId = Long.valueOf(temp);
                } catch (NumberFormatException e) {
                    continue;
                }

                JyMessage revoked = getDatabase().getAlbumDao().findMessageByServerMsgId(
                        message.getToType(), message.getToId(), message.getGroupId(), msgId);
                if (revoked != null) {
                    getDatabase().getAlbumDao().setMsgDelState(message.getToType(),
                            message.getToId(), message.getGroupId(), msgId);
                    dispatchResult(DataChangeFactory.MsgFactory.createDelStateChange(revoked));
                }
            }
        }
    }

    /**
     * Converts an incoming socket message. Secondary types go straight to finishMessage with pull
     * type 1. Others are stored only if no message with the same conversation and server sequence
     * exists, so a repeated push is dropped without notice. A stored one is echoed, then announced
     * with pull type 1 or, for type 101, applied as deletions.
     */
    void handleReceivedMsg(ResponsePacket packet) {
        if (packet != null) {
            MessageResponse response = (MessageResponse) packet;

            JyMessage message = MessageConverter.convertReceivedMessage(userId, response.getMessage());
            if (message != null) {
                if (SettingsIds.secondaryIds.contains(message.getMsgType())) {
                    finishMessage(true, message, 1);
                } else {
                    JyMessage temp = getDatabase().getAlbumDao().findMessageByServerMsgId(message.getToType(), message.getToId(),
                            message.getGroupId(), message.getMsgSeqServer());

                    if (temp == null) {
                        // A null result from insertMessage skips the echo and the notification.
                        JyMessage msg = getDatabase().getAlbumDao().insertMessage(message);

                        if (msg != null) {
                            // The CDN URL is resolved on the returned object after the insert.
                            msg.setImageUrl(UrlHelper.resolveCdnBaseUrl(msg.getImageUrl()));
                            MessageListResultRequest request = new MessageListResultRequest();
                            request.setUserId(userId);
                            List<JyMessage> messages = new ArrayList<>();
                            messages.add(msg);
                            request.setMessages(messages);
                            dispatchResult(request);
                            if (msg.getMsgType() != 101) {
                                List<JyMessage> list = new LinkedList<>();
                                list.add(msg);
                                notifyMessages(msg.getToType(), msg.getToId(), msg.getGroupId(),
                                        list, 1, 0L);
                            } else {
                                handleMultiDeleteMsg(msg);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reacts to the socket reporting whether a ChatPacket went out. A failed secondary-type send
     * is finished at once. Otherwise, for a tracked message found in the database, success starts
     * the wait for the server result, and failure sets state 2, saves it and announces non-101
     * messages.
     */
    void handleAckResult(boolean success, Packet packet) {
        if (packet instanceof ChatPacket) {
            ChatPacket chat = (ChatPacket) packet;
            if (SettingsIds.secondaryIds.contains(chat.getMessage().getMsgType()) && !success) {
                finishMessage(false, pendingMessages.get(chat.getMessage().getMsgSeqLocal()).message, 8);
            } else {
                PendingMessage pending = pendingMessages.get(chat.getMessage().getMsgSeqLocal());
                if (pending != null) {
                    JyMessage message = getDatabase().getAlbumDao().getMessageByLocalMsgId(pending.message.getMsgSeqLocal());
                    if (message != null) {
                        if (success) {
                            pending.waitingAck = true;
                            // The stamp comes from the monotonic nanoTime clock, so wall-clock
                            // changes do not shorten or stretch the 30 s window in
                            // checkSendTimeouts.
                            pending.sentTimeMillis = System.nanoTime() / 1000000L;
                            // The hasMessages checks keep at most one queued timer of each kind,
                            // however many acks arrive.
                            if (!innerHandler.hasMessages(1)) {
                                innerHandler.sendEmptyMessageDelayed(1, 30000L);
                            }

                            if (!innerHandler.hasMessages(2)) {
                                innerHandler.sendEmptyMessageDelayed(2, 60000L);
                            }
                        } else {
                            message.setMsgState(2);
                            getDatabase().getAlbumDao().insertMessage(message);
                            pending.message = message;

                            if (message.getMsgType() != 101) {
                                List<JyMessage> messageList = new LinkedList<>();
                                messageList.add(message);
                                notifyMessages(message.getToType(), message.getToId(), message.getGroupId(), messageList, 8, 0L);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans entries waiting for a server result. Those waiting 30000 ms or more fail: secondary
     * types through finishMessage, others by saving state 2 and collecting them. Younger entries
     * set hasMoreErrors so the 30 s check is scheduled again. For example, an entry sent at 1000
     * ms fails when checked at 31000 ms; checked at 20000 ms it stays and re-arms the check.
     */
    final void checkSendTimeouts() {
        long current = System.nanoTime() / 1000000L;
        boolean hasMoreErrors = false;
        List<JyMessage> results = new LinkedList<>();
        PendingMessage pending;
        for (int i = 0; i < pendingMessages.size(); i++) {
            pending = pendingMessages.valueAt(i);
            if (pending.waitingAck) {
                if (current - pending.sentTimeMillis >= 30000L) {
                    if (SettingsIds.secondaryIds.contains(pending.message.getMsgType())) {
                        finishMessage(false, pending.message, 8);
                    } else {
                        JyMessage message = getDatabase().getAlbumDao().getMessageByLocalMsgId(pending.message.getMsgSeqLocal());
                        if (message != null) {
                            message.setMsgState(2);
                            getDatabase().getAlbumDao().insertMessage(message);
                            pending.message = message;
                            results.add(message);
                        }

                        // Non-secondary entries stay in pendingMessages with waitingAck cleared,
                        // so later scans ignore them until another ack marks them.
                        pending.waitingAck = false;
                        pending.sentTimeMillis = 0L;
                    }
                } else {
                    hasMoreErrors = true;
                }
            }
        }

        // All failed messages are announced under the first one's conversation with pull type 8.
        if (results.size() > 0) {
            notifyMessages(results.get(0).getToType(), results.get(0).getToId(), results.get(0).getGroupId(),
                    results, 8, 0L);
        }

        if (hasMoreErrors && !innerHandler.hasMessages(1)) {
            innerHandler.sendEmptyMessageDelayed(1, 30000L);
        }

        // The 60 s check is re-armed whenever none is queued, so it repeats for as long as the
        // looper runs.
        if (!innerHandler.hasMessages(2)) {
            innerHandler.sendEmptyMessageDelayed(2, 60000L);
        }
    }

    /**
     * Completes a secondary-type message; each caller checks secondaryIds first. Types 9, 102 and
     * 103 map to events 16385, 16390 and 16391, and any other type to 0. The pending entry is
     * always removed. On success type 9 is stored and echoed, and the message goes to
     * updateAlbumsFromMessages. A MessageSendRequest with status 0 or -1 is dispatched in every
     * case.
     */
    private void finishMessage(boolean success, JyMessage message, int type) {
        if (message != null) {
            int event = 0;

            switch (message.getMsgType()) {
                case 9:
                    event = 16385;
                    break;

                case 102:
                    event = 16390;
                    break;

                case 103:
                    event = 16391;
                    break;

                default:
                    event = 0;
                    break;
            }

            pendingMessages.remove(message.getMsgSeqLocal());
            List<JyMessage> messages = new ArrayList<>();

            if (success) {
                if (message.getMsgType() == 9) {
                    getDatabase().getAlbumDao().insertMessage(message);
                    MessageListResultRequest request = new MessageListResultRequest();
                    request.setUserId(userId);
                    List<JyMessage> temp = new ArrayList<>();
                    temp.add(message);
                    request.setMessages(temp);

                    dispatchResult(request);
                } else if (message.getMsgType() != 102 && message.getMsgType() == 103) {
                }

                messages.add(message);

                getDatabase().getMessageDao().updateAlbumsFromMessages(messages);
            }

            // Only successful type-9 messages are also announced as a list update, using the
            // caller's pull type.
            if (event == 16385 && success) {
                notifyMessages(message.getToType(), message.getToId(), message.getGroupId(),
                        messages, type, 0L);
            }

            MessageSendRequest request = new MessageSendRequest(event);
            request.setStatus(success ? 0 : -1);
            request.setMessage(message);
            dispatchResult(request);
        }
    }

    /**
     * Sets every tracked message found in the database to state 2 and saves it. Type-101 messages
     * among them are passed back through handleViewSendMsg to be sent again. Entries not found in
     * the database are left untouched.
     */
    final void refreshPendingMessages() {
        for (int i = 0; i < pendingMessages.size(); i++) {
            PendingMessage temp = pendingMessages.valueAt(i);
            JyMessage message = getDatabase().getAlbumDao().getMessageByLocalMsgId(temp.message.getMsgSeqLocal());
            if (message != null) {
                message.setMsgState(2);
                getDatabase().getAlbumDao().insertMessage(message);
                temp.message = message;
                if (message.getMsgType() == 101) {
                    MessageListPacket packet = new MessageListPacket();
                    packet.setMessage(message);
                    handleViewSendMsg(packet);
                }
            }
        }
    }

    /**
     * Finishes media uploads whose ids come from buildMsgKey. The key's second part is parsed as
     * the conversation type, and every stored message linked to the upload id is updated. The
     * media kind is found by comparing the id with the image upload id, then with extraInfo, and
     * otherwise it is treated as sound.
     */
    void handleUploadFinished(ResponseEntity entity) {
        if (entity instanceof UploadTaskRequest) {
            UploadTaskRequest request = (UploadTaskRequest) entity;

            String uploadId = request.getUploadId();
            String[] result = splitMsgKey(uploadId);
            int code = -1;
            if (result != null && result.length >= 2 && "msg".equals(result[0])) {
                // Integer.valueOf throws NumberFormatException for a non-numeric part. For
                // example, msg_1_42_0_/a.jpg gives 1, which the failure notice below uses as the
                // conversation type; a parsed -1 counts as not belonging here.
                code = Integer.valueOf(result[1]);
            }

            if (code == -1) {
                Logger.e(TAG, "upload not belong msg processcenter");
                return;
            }

            List<JyMessage> messages = getDatabase().getAlbumDao().getMessageByUploadId(uploadId);

            if (messages != null && messages.size() > 0) {
                MediaUtils.MediaKind mediaKind;
                for (JyMessage message : messages) {
                    if (uploadId.equals(message.getImageUploadId())) {
                        mediaKind = MediaUtils.MediaKind.IMAGE;
                    } else if (uploadId.equals(message.getExtraInfo())) {
                        mediaKind = MediaUtils.MediaKind.VIDEO;
                    } else {
                        mediaKind = MediaUtils.MediaKind.SOUND;
                    }
                    if (request.getState() == UploadTaskRequest.TaskState.Finished) {
                        MediaHelper.clearMediaPath(message, mediaKind);
                        MediaHelper.setMediaUrl(message, mediaKind, request.getUrl());

                        getDatabase().getAlbumDao().insertMessage(message);

                        // send once all media of the message are uploaded
                        if (MediaHelper.isMessageUploaded(message)) {
                            sendMessage(message);
                        }
                    } else if (request.getState() == UploadTaskRequest.TaskState.Failed) {
                        message.setMsgState(2);
                        getDatabase().getAlbumDao().insertMessage(message);
                        // A failed upload is tracked again with a fresh entry, replacing any
                        // existing one for the same local sequence.
                        trackPending(message);

                        if (message.getMsgType() != 101) {
                            List<JyMessage> failedMessages = new LinkedList<>();
                            failedMessages.add(message);
                            notifyMessages(code, message.getToId(), message.getGroupId(),
                                    failedMessages, 8, 0L);
                        }
                    }
                }
            } else {
                Logger.w(TAG, "uploadFinishedEventProcess invalid uploadid : " + uploadId);
            }
        }
    }

    /**
     * Only a FlagResponse with result code 0 removes the upload record for its id; anything else
     * is ignored.
     */
    void clearUploadRecord(ResponseEntity entity) {
        if (entity instanceof FlagResponse) {
            if (entity.getResultCode() == 0) {
                long msgId = ((FlagResponse) entity).getId();
                getDatabase().getAlbumDao().removeUploadRecord(msgId);
            }
        }
    }

    /**
     * Only checks both arguments for null; the packet is not used otherwise.
     */
    private void notifyMessageSent(RequestParams packet, JyMessage message) {
        if (packet != null && message != null) {
            sendMessage(message);
        }
    }

    /**
     * Sends over the socket once all media are uploaded; otherwise it starts the uploads, and
     * handleUploadFinished calls back here after a completed upload leaves nothing pending.
     */
    private void sendMessage(JyMessage message) {
        if (MediaHelper.isMessageUploaded(message)) {
            ChatPacket chatPacket = new ChatPacket();
            chatPacket.setMessage(message);

            dispatchSocketMessage(chatPacket);
        } else {
            uploadMessageMedia(message);
        }
    }

    /**
     * For each pending media kind, replaces the local path with a key built from it and queues an
     * HTTP upload keyed by that key. The message is stored with the new keys before any request is
     * dispatched, so the stored copy already carries them when an upload result arrives.
     */
    private void uploadMessageMedia(JyMessage message) {
        List<HttpRequestPacket> packets = new LinkedList<>();

        MediaUtils.MediaKind[] mediaTypes = MediaHelper.getPendingMediaTypes(message);
        if (mediaTypes != null && mediaTypes.length > 0) {
            for (MediaUtils.MediaKind mediaType : mediaTypes) {
                String path = MediaHelper.normalizeUrl(MediaHelper.getMediaPath(message, mediaType));
                String key = buildMsgKey(message, path);
                MediaHelper.setMediaPath(message, mediaType, key);
                HttpRequestPacket httpRequest = new HttpRequestPacket();
                httpRequest.setUrl(key);
                httpRequest.setMethod(MediaHelper.getMediaPath(message, mediaType));
                httpRequest.setMediaKind(mediaType);

                Map<String, String> params = new HashMap<>();
                params.put("gid", String.valueOf(message.getGroupId()));
                // Every request carries gid; type-3 messages also add pngFlag=1.
                if (message.getMsgType() == 3) {
                    params.put("pngFlag", "1");
                }
                httpRequest.setHeaders(params);
                packets.add(httpRequest);
            }

            getDatabase().getAlbumDao().insertMessage(message);
        }

        for (HttpRequestPacket packet : packets) {
            dispatchRequest(packet);
        }
    }

    /**
     * Replaces any earlier entry for the same local sequence, which resets waitingAck and the
     * stamp.
     */
    private void trackPending(JyMessage message) {
        if (message != null) {
            pendingMessages.put(message.getMsgSeqLocal(), new PendingMessage(message));
        }
    }

    /**
     * Entries for messages created by another user are left in place.
     */
    private void untrackPending(JyMessage message) {
        if (message != null && message.getCreatorUid() == userId) {
            pendingMessages.remove(message.getMsgSeqLocal());
        }
    }

    /**
     * Among pulled messages created by this user, finds those still tracked, removes their entries
     * and returns the tracked objects. It returns null for a null or empty source and an empty
     * list when nothing matches.
     */
    private List<JyMessage> collectPending(List<JyMessage> source) {
        List<JyMessage> results = null;
        if (source != null && source.size() != 0) {
            results = new ArrayList<>();

            for (JyMessage message : source) {
                if (message.getCreatorUid() == userId) {
                    PendingMessage pending = pendingMessages.get(message.getMsgSeqLocal());
                    if (pending != null) {
                        message.setMsgSeqLocal(pending.message.getMsgSeqLocal());
                        pendingMessages.remove(message.getMsgSeqLocal());
                        results.add(pending.message);
                    }
                }
            }
        }

        return results;
    }

    /**
     * Handles a page from pullNewestMessages. Tertiary types only update albums. Type 9 also
     * updates albums and is then sorted like the rest. Type 101 applies deletions, and subtype 3
     * with extra flag 1 sets the delete state of its own sequence. The remaining messages are
     * stored with the copies taken by collectPending, echoed, and followed by a pull-new-messages
     * change.
     */
    final void onNewestResponse(ServerHttpResponseBaseEntity entity, ServerHttpRequestBaseEntity request,
                                final int innerCode, final String json) {
        // Cleared first, so a new pull can start whatever the outcome.
        pulling = false;

        if (entity != null) {
            entity.getRequestEntity();
            boolean loop = false;
            if (entity.getResultCode() == 0) {
                ServerHttpResponseMsgGetNewestEntity response = (ServerHttpResponseMsgGetNewestEntity) entity;
                List<JyMessage> messages = response.getMessages();
                if (messages != null && !messages.isEmpty()) {
                    List<JyMessage> temp = new ArrayList<>();
                    List<JyMessage> other = new ArrayList<>();
                    for (int i = 0; i < messages.size(); i++) {
                        JyMessage message = MessageConverter.convertReceivedMessage(userId, messages.get(i));
                        if (message != null) {
                            if (SettingsIds.tertiaryIds.contains(message.getMsgType())) {
                                temp.add(message);
                            } else {
                                if (message.getMsgType() == 9) {
                                    temp.add(message);
                                }

                                if (message.getMsgType() == 101) {
                                    handleMultiDeleteMsg(message);
                                } else if (message.getSubType() == 3
                                        && message.getExtraFlag() == 1) {
                                    getDatabase().getAlbumDao().setMsgDelState(message.getToType(),
                                            message.getToId(), message.getGroupId(), message.getMsgSeqServer());
                                } else {
                                    other.add(message);
                                }
                            }
                        }
                    }

                    if (temp.size() > 0) {
                        getDatabase().getMessageDao().updateAlbumsFromMessages(temp);
                    }

                    // Tracked copies of this user's own messages are taken out of pendingMessages
                    // and passed with the page to insertMessages.
                    List<JyMessage> backOnlies = collectPending(other);

                    getDatabase().getAlbumDao().insertMessages(other, backOnlies, response.getLastPos());

                    MessageListResultRequest req = new MessageListResultRequest();
                    req.setUserId(userId);
                    req.setMessages(other);
                    dispatchResult(req);

                    dispatchResult(DataChangeFactory.MsgFactory.createPullNewMsgsChange());

                    // For example, limit 100 with 100 messages returned pulls again, while 60
                    // returned stops. A non-zero result code or an empty page also stops but still
                    // sets pullComplete.
                    if (response.getLimit() <= messages.size()) {
                        loop = true;
                    }
                }
            }

            // Any non-null response counts as complete; only a null entity leaves it false, so the
            // next call pulls again.
            pullComplete = true;

            if (loop) {
                pullNewestMessages();
            }
        } else {
            pullComplete = false;
        }
    }
}

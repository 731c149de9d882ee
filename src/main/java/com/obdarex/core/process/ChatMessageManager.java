package com.obdarex.core.process;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.model.DataChangeType;
import com.obdarex.core.process.db.entity.ChatConversation;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.BundleResponse;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.GroupListRequest;
import com.obdarex.core.process.event.MessageListResultRequest;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.TransferProgressPacket;
import com.obdarex.core.process.sender.DataChangeFactory;
import com.obdarex.core.process.sender.UidListSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息管理中心，本地消息存储、草稿
 */
public class ChatMessageManager extends BaseProcessCenter {
    private static final String TAG = ChatMessageManager.class.getSimpleName();

    /**
     * Conversation list rebuilt by reloadMessages(); other methods mutate it in place, and it is
     * never left null after a reload.
     */
    private List<ChatConversation> messages = null;
    /**
     * Drafts keyed "toType_toId_groupId" (toType 1, toId 0, groupId 42 gives "1_0_42"); the same
     * format is built wherever conversations are matched.
     */
    private HashMap<String, ChatConversation> newChat = new HashMap<>();

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param uid      当前logo用户ID
     * @param listener 连接状态回调
     */
    public ChatMessageManager(Context context, long uid, SocketEventListener listener) {
        // The cache is loaded on workExecutor, so messages stays an empty list until LoadCacheTask
        // has run.
        super(context, uid, listener);

        // 初始化消息列表
        messages = new ArrayList<>();

        // 加载本地消息
        workExecutor.execute(new LoadCacheTask(this));
    }

    /**
     * 注册调用的 Action
     */
    @Override
    protected void registerRequestCodes() {
        // These codes must match the cases in ChatMessageRequestTask.
        requestCodes.add(1048577); // 查询所有会话
        requestCodes.add(1048578); // 删除消息及会话
        requestCodes.add(1048579); // 修改草稿
        requestCodes.add(1048580); // 查询文件传输进度
    }

    /**
     * 注册关心的 HTTP 响应
     */
    @Override
    protected void registerHttpRequestCodes() {
        // These codes must match the cases in EventTask.
        httpRequestCodes.add(4107);  // 服务器删除成功
        httpRequestCodes.add(12294);
        httpRequestCodes.add(3);
    }

    @Override
    public void handleRequest(RequestParams request) {
        workExecutor.execute(new ChatMessageRequestTask(this, request));
    }

    @Override
    public void handleResult(ResponseEntity event) {
        workExecutor.execute(new EventTask(this, event));
    }

    /**
     * Only a BundleResponse whose source is DataChangeType_Msg_DelState triggers a reload; other
     * responses on event 3 are ignored.
     */
    void onDataChanged(ResponseEntity r) {
        if (r instanceof BundleResponse) {
            BundleResponse bundleResponse = (BundleResponse) r;
            if (bundleResponse.getSourceSession() == DataChangeType.DataChangeType_Msg_DelState) {
                reloadMessages();
            }
        }
    }

    /**
     * 重新加载消息列表
     */
    final void reloadMessages() {
        // A null result from the DAO is replaced by an empty list, so callers can iterate without
        // a null check.
        messages = getDatabase().getConversationDao().queryAll();
        if (null == messages) {
            messages = new ArrayList<>();
        }

        // Groups are indexed by id once, so fillRelations can look them up without querying per
        // conversation.
        List<Group> gList = getDatabase().getGroupDao().getGroups();
        LongSparseArray<Group> temp = new LongSparseArray<Group>();
        if (null != gList) {
            for (Group g : gList) {
                temp.put(g.getGroupId(), g);
            }
        }

        // 加入草稿信息
        Map<String, ChatConversation> cache = new HashMap<>(newChat);
        // Work on a copy of the drafts so matched entries can be removed without touching newChat;
        // entries left over belong to draft-only conversations and are appended after the loop.
        for (ChatConversation m : messages) {
            m.setLastMessage(getDatabase().getAlbumDao().findMessageByIds(m.getToType(), m.getToId(), m.getGroupId()));

            // 查询草稿
            StringBuilder str = new StringBuilder()
                    .append(m.getToType()).append("_").append(m.getToId()).append("_").append(m.getGroupId());
            ChatConversation temp2 = cache.get(str.toString());
            if (null != temp2) {
                m.setDraft(temp2.getDraft());
                cache.remove(str.toString());
            }
            // The last message is set before this call because fillRelations reads its sender for
            // toType 1.
            fillRelations(m, temp);
        }

        // 添加草稿
        messages.addAll(cache.values());
    }

    /**
     * 获取所有会话消息
     */
    void reloadAndNotify(RequestParams request) {
        messages = null;
        reloadMessages();

        if (messages != null) {
            for (ChatConversation cc : messages) {
                // For toType 1 the conversation is marked deleted when the current user's member
                // status in the group is 1.
                if (cc.getToType() == 1) {
                    Contact contact = getDatabase().getGroupDao().getGroupUser(cc.getGroupId(), userId);
                    if (contact != null) {
                        cc.setDeleted(contact.getStatus() == 1);
                    }
                }
            }
        }

        GroupListRequest eventRequest = new GroupListRequest();
        eventRequest.setUid(userId);
        eventRequest.setConversations(messages);

        dispatchResult(eventRequest);
    }

    /**
     * 删除消息与会话
     */
    void removeMessage(RequestParams request) {
        // 删除会话条目
        int toType = request.getToType();
        long toId = request.getToId();
        long groupId = request.getGroupId();
        // The loop breaks right after the removal, so the iterator is not used again after the
        // list changes.
        for (ChatConversation c : messages) {
            if (c.getToType() == toType && c.getToId() == toId && c.getGroupId() == groupId) {
                messages.remove(c);
                break;
            }
        }

        // 删除消息
        getDatabase().getAlbumDao().deleteMessagesByGidAndId(toType, toId, groupId);
        getDatabase().getConversationDao().delete(toType, toId, groupId);
        // The notification is sent even when no cached conversation matched.
        dispatchResult(DataChangeFactory.UnReadFactory.createUnReadChange());
    }

    /**
     * 更新草稿
     */
    final void updateDraft(RequestParams request) {
        int toType = request.getToType();
        long toId = request.getToId();
        long groupId = request.getGroupId();
        String text = request.getContent();
        StringBuilder str = new StringBuilder()
                .append(toType).append("_").append(toId).append("_").append(groupId);

        // 查询已有会话
        ChatConversation exist = null;
        // Opening a draft marks the conversation read: readTime becomes lastTime, unread is 0, and
        // this is saved even when the text is empty.
        for (ChatConversation c : messages) {
            if (c.getToType() == toType && c.getToId() == toId && c.getGroupId() == groupId) {
                exist = c;
                exist.setReadTime(exist.getLastTime());
                exist.setUnreadCount(0);
                getDatabase().getConversationDao().save(exist);
                break;
            }
        }

        if (!TextUtils.isEmpty(text)) {
            // A draft for a conversation not in messages is kept only in newChat; it is added to
            // messages on the next reloadMessages().
            if (exist == null) {
                List<Group> gList = getDatabase().getGroupDao().getGroups();
                LongSparseArray<Group> temp = new LongSparseArray<Group>();
                if (null != gList) {
                    for (Group g : gList) {
                        temp.put(g.getGroupId(), g);
                    }
                }

                exist = new ChatConversation();
                exist.setGroupId(groupId);
                exist.setToId(toId);
                exist.setToType(toType);
                exist.setDraft(text);

                fillRelations(exist, temp);
            } else {
                exist.setDraft(text);
            }
            newChat.put(str.toString(), exist);
        } else {
            // Empty text clears the draft both from newChat and from any cached conversation.
            newChat.remove(str.toString());
            if (null != exist) {
                exist.setDraft("");
            }
        }
        dispatchResult(DataChangeFactory.UnReadFactory.createUnReadChange());
    }

    /**
     * 查询传输状态
     */
    final void queryState(RequestParams request) {
        int toType = request.getToType();
        long toId = request.getToId();
        long groupId = request.getGroupId();

        // 查询已有会话
        ChatConversation exist = null;
        for (ChatConversation m : messages) {
            if (m.getToType() == toType && m.getToId() == toId && m.getGroupId() == groupId) {
                exist = m;
                break;
            }
        }
        // With no cached conversation the reply carries count 0, progress 0.0 and a null draft.
        TransferProgressPacket eventRequest = new TransferProgressPacket();
        eventRequest.setToType(toType);
        eventRequest.setToId(toId);
        eventRequest.setGroupId(groupId);
        eventRequest.setCount(null != exist ? (int) exist.getCount() : 0);
        eventRequest.setProgress(null != exist ? exist.getProgress() : 0.0);
        eventRequest.setTitle(null != exist ? exist.getDraft() : null);

        dispatchResult(eventRequest);
    }

    /**
     * Messages of these types are skipped by handleNewMessages and never update a conversation.
     */
    private boolean isSpecialType(int type) {
        return (type == 102
                || type == 103
                || type == 101
                || type == 10);
    }

    /**
     * 处理接收到的消息及会话
     */
    void handleNewMessages(ResponseEntity r) {
        List<JyMessage> msgs = ((MessageListResultRequest) r).getMessages();
        // Null or empty input returns without sending a notification.
        if (null == msgs || msgs.size() <= 0) return;

        // 群组整理
        Map<String, List<JyMessage>> temp = new HashMap<>();
        // Group incoming messages per conversation key, keeping their arrival order.
        for (JyMessage msg : msgs) {
            if (isSpecialType(msg.getMsgType())) {
                continue;
            }

            StringBuilder str = new StringBuilder()
                    .append(msg.getToType()).append("_").append(msg.getToId()).append("_").append(msg.getGroupId());
            List<JyMessage> subMsgs = temp.get(str.toString());
            if (subMsgs == null) {
                subMsgs = new ArrayList<>(50);
                temp.put(str.toString(), subMsgs);
            }
            subMsgs.add(msg);
        }
        // If every message was of a skipped type, nothing is saved or sent.
        if (temp.size() <= 0) return;

        List<Group> gList = getDatabase().getGroupDao().getGroups();
        LongSparseArray<Group> temp2 = new LongSparseArray<>();
        if (null != gList) {
            for (Group g : gList) {
                temp2.put(g.getGroupId(), g);
            }
        }

        // 选出需要存储的消息
        Map<String, ChatConversation> exist = new HashMap<>();
        for (ChatConversation cl : messages) {
            StringBuilder str = new StringBuilder()
                    .append(cl.getToType()).append("_").append(cl.getToId()).append("_").append(cl.getGroupId());
            exist.put(str.toString(), cl);
        }

        for (String key : temp.keySet()) {
            List<JyMessage> newMsgs = temp.get(key);
            if (newMsgs.size() == 0) continue;

            ChatConversation cl = exist.get(key);
            // 老消息丢弃
            if (cl != null) {
                // Drops only from the front, at or before the newest server sequence counted, and
                // stops at the first newer message, so the input is taken to be in ascending
                // order. Messages the server stores in the same millisecond share a time, not a
                // sequence, and one that comes again by pull is dropped.
                while (newMsgs.size() > 0 && newMsgs.get(0).getMsgSeqServer() <= cl.getCount()) {
                    newMsgs.remove(0);
                }
            }
            // 新消息添加
            if (newMsgs.size() == 0) continue;

            // A conversation is created for the first message of an unknown key and added to both
            // the lookup map and messages.
            if (cl == null) {
                cl = new ChatConversation();
                cl.setToType(newMsgs.get(0).getToType());
                cl.setToId(newMsgs.get(0).getToId());
                cl.setGroupId(newMsgs.get(0).getGroupId());
                exist.put(key, cl);
                messages.add(cl);
            }
            // Unread grows only if at least one message came from someone other than the current
            // user.
            boolean hasNew = false;
            for (JyMessage msg : newMsgs) {
                if (msg.getCreatorUid() != userId) {
                    hasNew = true;
                    break;
                }
            }
            cl.setLastMessage(newMsgs.get(newMsgs.size() - 1));
            cl.setLastTime(newMsgs.get(newMsgs.size() - 1).getCreateTime());
            cl.setStatus(0);
            cl.setCount((long) newMsgs.get(newMsgs.size() - 1).getMsgSeqServer());
            // Example: 5 unread, 3 new messages, one of them from another sender,
            // gives unread 8; if all 3 are from the current user, unread stays 5.
            cl.setUnreadCount(cl.getUnreadCount() + (hasNew ? newMsgs.size() : 0));
            fillRelations(cl, temp2);

            // 保存会话
            getDatabase().getConversationDao().save(cl);
        }

        // 刷新会话列表
        dispatchResult(DataChangeFactory.UnReadFactory.createUnReadChange());
    }

    /**
     * 删除会话及消息
     */
    void deleteByKey(ResponseEntity r) {
        // Only a result code of 0 removes anything; a failed response leaves the database and
        // cache untouched.
        if (r.getResultCode() == 0) {
            long key = ((FlagResponse) r).getKey();

            getDatabase().getConversationDao().deleteByGroupId(key);

            // Matches are collected first and removed together, so messages is not changed while
            // it is being iterated.
            List<ChatConversation> remove = new ArrayList<>();
            for (ChatConversation cc : messages) {
                if (cc.getGroupId() == key) {
                    remove.add(cc);
                }
            }
            messages.removeAll(remove);
            dispatchResult(DataChangeFactory.UnReadFactory.createUnReadChange());
        }
    }

    /**
     * 填写指定会话的相关信息
     */
    private void fillRelations(ChatConversation m, LongSparseArray<Group> temp) {
        // When groupId is not in the index, the group is set to null.
        if (m == null) return;
        // 查询群组信息
        m.setGroup(temp.get(m.getGroupId()));

        // 查询联系人信息
        long uid = 0;
        // For toType 1 the contact is the last message's sender; otherwise it is toId. A uid of 0
        // skips the lookup.
        if (m.getToType() == 1) {
            if (m.getLastMessage() != null) {
                uid = m.getLastMessage().getCreatorUid();
            }
        } else {
            uid = m.getToId();
        }
        if (uid != 0) {
            // For toType 3 a missing ContactInfo is requested through UidListSender, and null is
            // stored until it arrives.
            if (m.getToType() == 3) {
                ContactInfo info = getDatabase().getContactInfoDao().queryByUid(uid);
                if (info == null) {
                    UidListSender.sendSingleUidRequest(uid);
                }
                m.setContactInfo(info);
            } else {
                m.setContact(getDatabase().getGroupDao().getGroupUser(m.getGroupId(), uid));
            }
        }
    }
}

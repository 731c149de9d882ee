/*
 * Handles album synchronisation requests and results for one user. Request events and result
 * events are each wrapped in a task (EventDispatcher or ActionTask) and run on the workExecutor
 * inherited from BaseProcessCenter. The reply methods read album messages and tags from the local
 * message DAO and send packets back through dispatchResult. deleteMessage and saveMessages write
 * server results into that same database. The request codes and HTTP result codes this handler
 * covers are added to the base class's collections by the two register methods.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.AlbumTagPagePacket;
import com.obdarex.core.process.event.AlbumTagSyncPacket;
import com.obdarex.core.process.event.AlbumTagsPacket;
import com.obdarex.core.process.event.AlbumTagsReplyPacket;
import com.obdarex.core.process.event.EntityListPacket;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.MessageListResultRequest;
import com.obdarex.core.process.event.MessageSendRequest;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.MessageConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步数据请求
 */
public class SyncRequestHandler extends BaseProcessCenter {

    /**
     * Everything is passed to BaseProcessCenter; the userId field that the reply methods stamp
     * into their packets is not declared here.
     */
    public SyncRequestHandler(Context context, long userId, SocketEventListener eventListener) {
        super(context, userId, eventListener);
    }

    @Override
    protected void registerRequestCodes() {
        //本处理器负责的请求类型
        requestCodes.add(262157);
        requestCodes.add(262158);
    }

    @Override
    protected void registerHttpRequestCodes() {
        //本处理器关注的回复类型
        httpRequestCodes.add(12294);
        httpRequestCodes.add(4107);
        httpRequestCodes.add(16385);
        httpRequestCodes.add(16390);
        httpRequestCodes.add(16391);
    }

    @Override
    public void handleRequest(RequestParams entity) {
        // A null entity is dropped without error. There is no try/catch around execute, unlike in
        // HttpResultListener, so an executor that rejects the task throws back to the caller.
        if (null != entity) {
            EventDispatcher eventDispatcher = new EventDispatcher(this, entity);
            workExecutor.execute(eventDispatcher);
        }
    }

    @Override
    public void handleResult(ResponseEntity entity) {
        // Results follow the same rule: null is ignored, and otherwise an ActionTask is handed to
        // workExecutor.
        if (null != entity) {
            ActionTask actionTask = new ActionTask(this, entity);
            workExecutor.execute(actionTask);
        }
    }

    /**
     * 回复相册标签
     */
    void replyAlbumTags(RequestParams entity) {
        //包含了相册所有消息的标签
        List<JyAlbumTag> tags = getDatabase().getMessageDao().getAlbumTagsByImgSeq(entity.getGroupId(), entity.getToType(), entity.getToId(), entity.getImageSeq());

        //直接回复标签
        AlbumTagPagePacket replyPacket = new AlbumTagPagePacket();
        // The reply echoes the request's keys, with toType as type, toId as album id and imageSeq
        // as offset. The tag list is sent exactly as the DAO returned it.
        replyPacket.setUserId(userId);
        replyPacket.setType(entity.getToType());
        replyPacket.setAlbumId(entity.getToId());
        replyPacket.setOffset(entity.getImageSeq());
        replyPacket.setTags(tags);
        dispatchResult(replyPacket);
    }

    /**
     * 按拉取类型回复一页消息：4 为直接拉取，3 为前后拉取，1 为向前拉取，2 为向后拉取
     */
    void replyMessagePage(RequestParams entity) {
        // The pull type decides which window of messages around an anchor is returned. The anchor
        // is the message found by imageSeq, except for type 4, which needs none.
        int type = entity.getPullType();
        EntityListPacket retEntity = new EntityListPacket();
        retEntity.setUserId(userId);
        retEntity.setType(entity.getToType());
        retEntity.setId(entity.getToId());
        // The count field carries the pull type, not the number of messages in the reply.
        retEntity.setCount(type);
        // This stays null if the anchor message is not found. If the anchor is found but the type
        // is not 1, 2 or 3, an empty list is sent instead.
        List<ChatVideoMessage> messageEntities = null;
        if (type == 4) {
            // Type 4 ignores imageSeq and passes pullSize straight to the order-id query.
            messageEntities = getDatabase().getMessageDao().getAlbumsBaseOrderId(entity.getGroupId(), entity.getToType(),
                    entity.getToId(), entity.getPullSize());
        } else {
            // The other types first look up the anchor by imageSeq; its sortTime is the pivot for
            // the neighbour queries.
            ChatVideoMessage messageEntity = getDatabase().getMessageDao().getAlbumByImgSeq(entity.getGroupId(),
                    entity.getToType(), entity.getToId(), entity.getImageSeq());
            if (null != messageEntity) {
                // Capacity example: pullSize 5 gives 11, sized for type 3 with pullSize rows on
                // each side plus the anchor. It is only an initial size, so larger results still
                // fit.
                messageEntities = new ArrayList(entity.getPullSize() * 2 + 1);
                List<ChatVideoMessage> tmp;
                //拉取前后消息
                if (type == 3) {
                    //向前拉取
                    tmp = getDatabase().getMessageDao().getFilteredAlbumsBaseOrderId(entity.getGroupId(),
                            entity.getToType(), entity.getToId(),
                            messageEntity.getSortTime(), false, entity.getPullSize());
                    // Null or empty neighbour results are skipped, so the anchor is still returned
                    // on its own when nothing surrounds it.
                    if (null != tmp && tmp.size() > 0) {
                        messageEntities.addAll(tmp);
                    }
                    //添加中间一条
                    messageEntities.add(messageEntity);

                    // The second query passes true for the flag. The final order is the false-flag
                    // results, then the anchor, then these, and each part keeps the DAO's own
                    // order.
                    tmp = getDatabase().getMessageDao().getFilteredAlbumsBaseOrderId(entity.getGroupId(),
                            entity.getToType(), entity.getToId(),
                            messageEntity.getSortTime(), true, entity.getPullSize());
                    if (null != tmp && tmp.size() > 0) {
                        messageEntities.addAll(tmp);
                    }
                } else if (type == 1) {
                    //向前拉取
                    tmp = getDatabase().getMessageDao().getFilteredAlbumsBaseOrderId(entity.getGroupId(),
                            entity.getToType(), entity.getToId(),
                            messageEntity.getSortTime(), false, entity.getPullSize());
                    if (null != tmp && tmp.size() > 0) {
                        messageEntities.addAll(tmp);
                    }
                    //添加中间一条
                    messageEntities.add(messageEntity);
                } else if (type == 2) {
                    //添加中间一条
                    messageEntities.add(messageEntity);
                    tmp = getDatabase().getMessageDao().getFilteredAlbumsBaseOrderId(entity.getGroupId(),
                            entity.getToType(), entity.getToId(),
                            messageEntity.getSortTime(), true, entity.getPullSize());
                    if (null != tmp && tmp.size() > 0) {
                        messageEntities.addAll(tmp);
                    }
                }
            }
        }
        retEntity.setItems(messageEntities);
        dispatchResult(retEntity);
    }

    /**
     * 删除消息
     */
    void deleteMessage(ResponseEntity entity) {
        // Only FlagResponse results are handled; any other type is ignored. The DAO delete
        // receives the response id as its only argument.
        if (entity instanceof FlagResponse) {
            FlagResponse retEntity = (FlagResponse) entity;
            //从本地删除
            getDatabase().getMessageDao().deleteAlbumDataByToTypeAndToId(retEntity.getId());
        }
    }

    /**
     * 拉取消息
     */
    void saveMessages(ResponseEntity entity) {
        // Example: three messages with states 0, 1 and 0, where one state-0 message converts to
        // null, leave a single item to store.
        if (entity instanceof MessageListResultRequest) {
            MessageListResultRequest retEntity = (MessageListResultRequest) entity;
            if (null != retEntity.getMessages() && retEntity.getMessages().size() > 0) {
                List<ChatVideoMessage> items = new ArrayList<>(retEntity.getMessages().size());
                ChatVideoMessage item;
                for (JyMessage message : retEntity.getMessages()) {
                    //只保存状态为 0 的消息
                    if (message.getMsgState() == 0) {
                        item = MessageConverter.toMessageEntity(message);
                        if (null != item) {
                            items.add(item);
                        }
                    }
                }
                // The DAO is not called when nothing survived the filter, so no empty batch update
                // is issued.
                if (items.size() > 0) {
                    getDatabase().getMessageDao().updateAlbums(items);
                }
            }
        }
    }

    /**
     * 回复相册打标结果
     */
    void replyAlbumTagCount(ResponseEntity entity) {
        if (entity instanceof MessageSendRequest) {
            JyMessage message = ((MessageSendRequest) entity).getMessage();
            JyAlbumTag tag = MessageConverter.toAlbumTag(message);
            //直接回复标签
            AlbumTagsPacket replyPacket = new AlbumTagsPacket();
            // The result code is copied from the incoming result, so a failed send still produces
            // a reply that carries the failure code.
            replyPacket.setResultCode(entity.getResultCode());
            replyPacket.setAlbumId(tag.getMsgSeq());

            // Tags are re-read from the database rather than taken from the message, so the reply
            // lists everything stored under that key, not only the tag just sent.
            replyPacket.setTags(getDatabase().getMessageDao()
                    .getAlbumTagsByImgSeq(tag.getNewsId(), tag.getType(), tag.getOwnerId(), tag.getMsgSeq()));
            dispatchResult(replyPacket);
        }
    }

    /**
     * 回复相册标签结果
     */
    final void replyAlbumTagInfo(ResponseEntity entity) {
        // Works like replyAlbumTagCount in every step except that the reply is an
        // AlbumTagSyncPacket.
        if (entity instanceof MessageSendRequest) {
            JyMessage message = ((MessageSendRequest) entity).getMessage();
            JyAlbumTag tag = MessageConverter.toAlbumTag(message);
            //直接回复标签
            AlbumTagSyncPacket replyPacket = new AlbumTagSyncPacket();
            replyPacket.setResultCode(entity.getResultCode());
            replyPacket.setAlbumId(tag.getMsgSeq());

            replyPacket.setTags(getDatabase().getMessageDao()
                    .getAlbumTagsByImgSeq(tag.getNewsId(), tag.getType(), tag.getOwnerId(), tag.getMsgSeq()));
            dispatchResult(replyPacket);
        }
    }

    /**
     * Unlike the two methods above, the album id and the lookup key use the message's imgSeq
     * instead of the tag's msgSeq. newsId, type and ownerId still come from the converted tag.
     */
    final void replyAlbumCount(ResponseEntity entity) {
        if (entity instanceof MessageSendRequest) {
            MessageSendRequest retEntity = (MessageSendRequest) entity;
            JyAlbumTag tag = MessageConverter.toAlbumTag(retEntity.getMessage());
            AlbumTagsReplyPacket replyPacket = new AlbumTagsReplyPacket();
            replyPacket.setResultCode(entity.getResultCode());
            replyPacket.setAlbumId(retEntity.getMessage().getImgSeq());
            replyPacket.setTags(getDatabase().getMessageDao()
                    .getAlbumTagsByImgSeq(tag.getNewsId(), tag.getType(), tag.getOwnerId(), retEntity.getMessage().getImgSeq()));
            dispatchResult(replyPacket);
        }
    }
}

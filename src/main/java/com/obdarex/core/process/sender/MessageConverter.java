/*
 * Turns JyMessage records into other forms. convertReceivedMessage normalises a message fetched
 * from the server in place. toMessageEntity, toAlbumEntity and toAlbumTag each build a new
 * ChatVideoMessage or JyAlbumTag only when msgType and msgState match their case, copying header
 * fields across, and otherwise return null. The album tag and album entity read the same JSON keys
 * from msgContent. The three builders expect a non-null message, while convertReceivedMessage
 * accepts null and returns null.
 */
package com.obdarex.core.process.sender;

import android.text.TextUtils;

import com.obdarex.core.log.Logger;
import com.obdarex.core.AccountSession;
import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageConverter {
    private static final String logTag = MessageConverter.class.getSimpleName();

    public static JyMessage convertReceivedMessage(long userUid, JyMessage message) {
        // result stays null until every step succeeds, so an exception gives null even though the
        // message may already be partly changed.
        JyMessage result = null;
        if (message != null) {
            try {
                if (message.getMsgSeqLocal() == 0) {
                    // A zero local sequence is treated as unset and replaced with a fresh
                    // IdGenerator request id; a non-zero one is kept.
                    message.setMsgSeqLocal(IdGenerator.generateRequestId());
                }
                if (message.getToType() != 1) {
                    // 当前用户是接收身份
                    if (message.getToId() == AccountSession.getInstance().getUserId()) {
                        // For any toType other than 1, a message addressed to this account is
                        // rewritten so toId holds its creator, the other party; messages whose
                        // toId is someone else keep it.
                        message.setToId(message.getCreatorUid());
                    }
                }
                message.setMsgState(0); // 从服务器取回的消息，状态置 0
                // The same object is returned, not a copy.
                result = message;
            } catch (Exception e) {
                Logger.e(logTag, "convertJyMessageFromResponseReceiveMsg exception : " + e);
            }
        }
        return result;
    }

    /**
     * msg> ChatVideoMessage
     */
    public static ChatVideoMessage toMessageEntity(JyMessage message) {
        // Returns null unless msgType is 2 or 11 and msgState is 0; message must not be null.
        // Image and sound fields are reused: soundUrl becomes the cover, soundLocalUrl the hash,
        // soundLen the size, as AlbumProcessCenter stores them.
        ChatVideoMessage messageEntity = null;
        // Fields are copied by position: toType to type, toId to createTime, creatorUid to
        // sendTime, groupId to updateTime, the server sequence widened to long as sortTime, the
        // image fields to name, thumb, local and remote path, and createTime to duration.
        if (message.getMsgType() == 2 && message.getMsgState() == 0) {
            messageEntity = new ChatVideoMessage();
            messageEntity.setType(message.getToType());
            messageEntity.setCreateTime(message.getToId());
            messageEntity.setSendTime(message.getCreatorUid());
            messageEntity.setUpdateTime(message.getGroupId());
            messageEntity.setSortTime((long) message.getMsgSeqServer());
            messageEntity.setFileName(message.getImageUrl());
            messageEntity.setThumbUrl(message.getImageLocalUrl());
            messageEntity.setLocalPath(message.getImageAddr());
            messageEntity.setRemotePath(message.getImageSize());
            messageEntity.setCoverUrl(message.getSoundUrl());
            messageEntity.setHash(message.getSoundLocalUrl());
            messageEntity.setSize(message.getSoundLen());
            messageEntity.setLongitude(message.getLongitude());
            messageEntity.setLatitude(message.getLatitude());
            messageEntity.setDuration(message.getCreateTime());
            messageEntity.setStatus(message.getSendFlag());
            messageEntity.setFlag(message.getMsgType());
        } else if (message.getMsgType() == 11 && message.getMsgState() == 0) {
            messageEntity = new ChatVideoMessage();
            messageEntity.setType(message.getToType());
            messageEntity.setCreateTime(message.getToId());
            messageEntity.setSendTime(message.getCreatorUid());
            messageEntity.setUpdateTime(message.getGroupId());
            messageEntity.setSortTime((long) message.getMsgSeqServer());
            messageEntity.setFileName(message.getImageUrl());
            messageEntity.setThumbUrl(message.getImageLocalUrl());
            messageEntity.setLocalPath(message.getImageAddr());
            messageEntity.setRemotePath(message.getImageSize());
            messageEntity.setCoverUrl(message.getSoundUrl());
            messageEntity.setHash(message.getSoundLocalUrl());
            messageEntity.setSize(message.getSoundLen());
            messageEntity.setLongitude(message.getLongitude());
            messageEntity.setLatitude(message.getLatitude());
            messageEntity.setDuration(message.getCreateTime());
            messageEntity.setStatus(message.getSendFlag());
            messageEntity.setVideo(new JyChatVideo(message.getMsgContent()));
            messageEntity.setFlag(message.getMsgType());
        }
        return messageEntity;
    }

    /**
     * msg> JyAlbumTag
     */
    public static JyAlbumTag toAlbumTag(JyMessage message) {
        JyAlbumTag albumTag = null;
        // Types 9, 102 and 103 with state 0 yield a tag; anything else returns null.
        if ((message.getMsgType() == 9 ||
                message.getMsgType() == 102 ||
                message.getMsgType() == 103)
                && message.getMsgState() == 0) {
            albumTag = new JyAlbumTag();
            albumTag.setType(message.getToType());
            albumTag.setOwnerId(message.getToId());
            albumTag.setUid(message.getCreatorUid());
            albumTag.setNewsId(message.getGroupId());
            albumTag.setExtraId((long) message.getMsgSeqServer());
            // An empty msgContent leaves the tag with only the header fields above.
            if (!TextUtils.isEmpty(message.getMsgContent())) {
                try {
                    if (message.getMsgType() == 9 ||
                            message.getMsgType() == 103) {
                        // Types 9 and 103 carry a JSON object. Missing keys fall back to org.json
                        // defaults, 0 for optLong and optInt and NaN for optDouble, so a payload
                        // with only tagseq 5 and x 0.5 gives tagSeq 5, x 0.5, y NaN and angle 0.
                        JSONObject obj = new JSONObject(message.getMsgContent());
                        albumTag.setContent(JsonUtils.optNullableString(obj, "cont"));
                        albumTag.setMsgSeq(obj.optLong("msgseq"));
                        albumTag.setX(obj.optDouble("x"));
                        albumTag.setY(obj.optDouble("y"));
                        albumTag.setAngle(obj.optInt("angle"));
                        albumTag.setMsgCtime(obj.optLong("msg_ctime"));
                        albumTag.setTagSeq(obj.optLong("tagseq"));
                        albumTag.setImgUrl(JsonUtils.optNullableString(obj, "imgurl"));
                        albumTag.setImgSize(JsonUtils.optNullableString(obj, "imgsize"));
                    } else {
                        // Type 102 content is a bare number taken as the tag sequence, so content
                        // 42 gives tagSeq 42.
                        albumTag.setTagSeq(Long.parseLong(message.getMsgContent()));
                    }
                } catch (JSONException e) {
                    // On malformed JSON the stack trace is printed and the tag is still returned
                    // with whatever fields were set before the failure.
                    e.printStackTrace();
                }
            }
        }
        return albumTag;
    }

    /**
     * msg> Album ChatVideoMessage
     */
    public static ChatVideoMessage toAlbumEntity(JyMessage message) {
        ChatVideoMessage messageEntity = null;
        // Only type 9 with state 0 becomes an album entity. Header, location, cover, size,
        // duration and status come from the same getters as in toMessageEntity. Thumb and hash are
        // not set, and name, remote path and sort time come from the JSON payload.
        if (message.getMsgType() == 9 && message.getMsgState() == 0) {
            messageEntity = new ChatVideoMessage();
            messageEntity.setType(message.getToType());
            messageEntity.setCreateTime(message.getToId());
            messageEntity.setSendTime(message.getCreatorUid());
            messageEntity.setUpdateTime(message.getGroupId());
            messageEntity.setLocalPath(message.getImageAddr());
            messageEntity.setCoverUrl(message.getSoundUrl());
            messageEntity.setSize(message.getSoundLen());
            messageEntity.setLongitude(message.getLongitude());
            messageEntity.setLatitude(message.getLatitude());
            messageEntity.setDuration(message.getCreateTime());
            messageEntity.setStatus(message.getSendFlag());
            if (!TextUtils.isEmpty(message.getMsgContent())) {
                try {
                    if (message.getMsgType() == 9
                            || message.getMsgType() == 103) {
                        JSONObject obj = new JSONObject(message.getMsgContent());
                        // msgseq becomes sortTime, and imgurl and imgsize are the keys toAlbumTag
                        // also reads, so a tag and an entity built from one message agree on the
                        // image.
                        messageEntity.setSortTime(obj.optLong("msgseq"));
                        messageEntity.setFileName(JsonUtils.optNullableString(obj, "imgurl"));
                        messageEntity.setRemotePath(JsonUtils.optNullableString(obj, "imgsize"));
                    }
                } catch (JSONException e) {
                    // On malformed JSON the entity is still returned, without sortTime, fileName
                    // and remotePath.
                    e.printStackTrace();
                }
            }
        }
        return messageEntity;
    }


}

/*
 * Drives tag operations for one media item: a chat video when sourceType is 0, or a group album
 * photo. Construction registers the handler with the session processor for eight acknowledgement
 * codes, and unregisterListeners must be called to remove it; until then every acknowledgement of
 * those codes reaches onAck. Requests go out as MessageListPacket through the processor for videos
 * and through GroupAlbumCommands for group photos. onAck keeps responses that match this item and
 * reports them through TagCallback, while some failure paths are reported without matching.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.db.entity.EmptyEntity;
import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.AlbumTagPagePacket;
import com.obdarex.core.process.event.AlbumTagResponse;
import com.obdarex.core.process.event.AlbumTagListResponse;
import com.obdarex.core.process.event.AlbumTagSingleResponse;
import com.obdarex.core.process.event.AlbumTagSyncPacket;
import com.obdarex.core.process.event.AlbumTagsPacket;
import com.obdarex.core.process.event.AlbumTagsReplyPacket;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.core.process.event.OwnerPairResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.core.process.sender.ImageSender;
import com.obdarex.qinjian.util.MessageFactory;

import java.util.List;

/**
 * 标签管理器
 * 支持图片标签和视频标签
 */
public class PhotoTagHandler implements AckListener {

    // SourceType: Video, Group
    private EmptyEntity photo;
    /**
     * Passed with every outgoing request from this handler.
     */
    private long albumId;
    /**
     * 0 selects the video paths; 1 is required only by getGroupPhotoId, while the other
     * group-photo paths check the photo's type alone.
     */
    private int sourceType;
    /**
     * Set by submitOnce before its request is sent, so each instance sends that request at most
     * once.
     */
    private boolean subscribed = false;

    /**
     * May be null; every onAck path checks it before calling.
     */
    private TagCallback callback;
    /**
     * success is true only for a result code of 0; the tag and list arguments are null wherever
     * the matching onAck branch passes null.
     */
    public interface TagCallback {
        void onTagsReplied(boolean success, long photoId, List<JyAlbumTag> tags);
        void onTagAdded(boolean success, JyAlbumTag tag, List<JyAlbumTag> tags);
        void onTagsLoaded(boolean success, List<JyAlbumTag> tags);
        void onTagUpdated(boolean success, JyAlbumTag tag, List<JyAlbumTag> tags);
    }

    public PhotoTagHandler(long albumId, int sourceType, EmptyEntity photo, TagCallback callback) {
        this.albumId = albumId;
        this.sourceType = sourceType;
        this.photo = photo;
        this.callback = callback;
        // Registering here means the instance starts receiving acknowledgements before the caller
        // has stored it.
        registerListeners();
    }

    // 监听标签相关的应答命令
    private void registerListeners() {
        SessionManager.getInstance().getProcessor().registerListener(16388, this);
        SessionManager.getInstance().getProcessor().registerListener(16385, this);
        SessionManager.getInstance().getProcessor().registerListener(16391, this);
        SessionManager.getInstance().getProcessor().registerListener(16390, this);
        SessionManager.getInstance().getProcessor().registerListener(28684, this);
        SessionManager.getInstance().getProcessor().registerListener(28681, this);
        SessionManager.getInstance().getProcessor().registerListener(28682, this);
        SessionManager.getInstance().getProcessor().registerListener(28683, this);
    }

    public void unregisterListeners() {
        // Removes the same eight codes registered at construction, so the processor stops calling
        // onAck on this instance.
        SessionManager.getInstance().getProcessor().unregisterListener(16388, this);
        SessionManager.getInstance().getProcessor().unregisterListener(16385, this);
        SessionManager.getInstance().getProcessor().unregisterListener(16391, this);
        SessionManager.getInstance().getProcessor().unregisterListener(16390, this);
        SessionManager.getInstance().getProcessor().unregisterListener(28684, this);
        SessionManager.getInstance().getProcessor().unregisterListener(28681, this);
        SessionManager.getInstance().getProcessor().unregisterListener(28682, this);
        SessionManager.getInstance().getProcessor().unregisterListener(28683, this);
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSourceId() {
        // A video returns its status, a group photo returns MediaUtils.getMediaType of its URL
        // without checking sourceType, anything else 0.
        int albumType = 0;
        if (sourceType == 0 && photo instanceof ChatVideoMessage) {
            ChatVideoMessage video = (ChatVideoMessage) photo;
            albumType = video.getStatus();
        } else if (photo instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
            albumType = MediaUtils.getMediaType(groupPhoto.getPhotoUrl());
        }

        return albumType;
    }

    public String getCoverUrl() {
        // Only a video with sourceType 0 has a cover; group photos return null.
        String coverUrl = null;
        if (sourceType == 0 && photo instanceof ChatVideoMessage) {
            ChatVideoMessage video = (ChatVideoMessage) photo;
            coverUrl = video.getThumbUrl();
        }
        return coverUrl;
    }

    public String getPhotoTitle() {
        // A video gives its file name, a group photo its URL, any other item null.
        String title = null;
        if (sourceType == 0 && photo instanceof ChatVideoMessage) {
            ChatVideoMessage video = (ChatVideoMessage) photo;
            title = video.getFileName();
        }
        else if (photo instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
            title = groupPhoto.getPhotoUrl();
        }
        return title;
    }

    public long getGroupPhotoId() {
        // -1 means no id: returned unless sourceType is 1 and the item is a group photo; the id
        // comes from getNewsId, not getPhotoId.
        long photoId = -1L;
        if (sourceType == 1 && photo instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
            photoId = groupPhoto.getNewsId();
        }
        return photoId;
    }

    public void submitOnce() {
        // The flag is set before the branch, so even an item that matches neither branch uses up
        // the single call.
        if (!subscribed) {
            subscribed = true;
            if (sourceType == 0 && photo instanceof ChatVideoMessage) {
                ChatVideoMessage video = (ChatVideoMessage) photo;
                // The video request identifies the item by type, createTime and sortTime, the same
                // triple onAck matches against AlbumTagPagePacket.
                ImageSender.requestImage(albumId, video.getType(), video.getCreateTime(), video.getSortTime());
            } else if (photo instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
                GroupAlbumCommands.requestAlbumImageDelete(albumId, groupPhoto.getPhotoId());
            }
        }
    }

    public void addTag(JyAlbumTag tag) {
        if (sourceType == 0 && photo instanceof ChatVideoMessage) {
            ChatVideoMessage video = (ChatVideoMessage) photo;
            MessageListPacket packet = new MessageListPacket();
            // Rotation is sent as 180 when the tag is rotated and 0 otherwise, with the current
            // time as the message timestamp; the video's file name and remote path travel with the
            // tag.
            packet.setMessages(MessageFactory.createLocationMessage(video.getType(),
                    video.getCreateTime(), albumId,
                    tag.getX(), tag.getY(), tag.isRotated() ? 180 : 0,
                    tag.getContent(), video.getFileName(),
                    video.getRemotePath(), video.getSortTime(), System.currentTimeMillis()));
            // Video operations go out as message packets through the session processor rather than
            // as album commands.
            SessionManager.getInstance().getProcessor().send(packet);
        } else if (photo instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
            // Group tags carry the photo id, album id and the photo's news id.
            GroupAlbumCommands.requestAlbumImageTag(groupPhoto.getPhotoId(), tag, albumId, groupPhoto.getNewsId());
        }
    }

    public void addTagWithRemark(JyAlbumTag tag) {
        if (sourceType == 0 && photo instanceof ChatVideoMessage) {
            ChatVideoMessage video = (ChatVideoMessage) photo;
            MessageListPacket packet = new MessageListPacket();
            // Same as addTag but through createAlbumLocationMessage, with the tag's sequence
            // number appended.
            packet.setMessages(MessageFactory.createAlbumLocationMessage(video.getType(),
                    video.getCreateTime(), albumId,
                    tag.getX(), tag.getY(), tag.isRotated() ? 180 : 0,
                    tag.getContent(), video.getFileName(),
                    video.getRemotePath(), video.getSortTime(),
                    System.currentTimeMillis(), tag.getTagSeq()));
            SessionManager.getInstance().getProcessor().send(packet);
        } else if (photo instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
            // The group variant uses requestAlbumImageTagAdd, which takes the album id first and
            // is not given the news id.
            GroupAlbumCommands.requestAlbumImageTagAdd(albumId, groupPhoto.getPhotoId(), tag);
        }
    }

    public void removeTag(long tagId) {
        if (sourceType == 0 && photo instanceof ChatVideoMessage) {
            ChatVideoMessage video = (ChatVideoMessage) photo;
            MessageListPacket packet = new MessageListPacket();
            // The tag id is sent as decimal text inside a text message built for the video.
            packet.setMessages(MessageFactory.createTextMessage(video.getType(),
                    video.getCreateTime(), albumId, String.valueOf(tagId), video.getSortTime()));
            SessionManager.getInstance().getProcessor().send(packet);
        } else if (photo instanceof JyGroupAlbumPhoto) {
            JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
            GroupAlbumCommands.requestAlbumTagRemove(groupPhoto.getPhotoId(), tagId, albumId);
        }
    }

    @Override
    public void onAck(ResponseEntity entity) {
        // Each response is handled by the first matching instanceof branch, so a class extending
        // an earlier-listed type would be handled by that earlier branch.
        if (entity instanceof AlbumTagPagePacket) {
            AlbumTagPagePacket packet = (AlbumTagPagePacket) entity;
            // Success and failure are both reported only for the page of this handler's video.
            if (sourceType == 0 && photo instanceof ChatVideoMessage) {
                // A page packet matches only when type, createTime against the packet's album id,
                // and sortTime against its offset all agree.
                ChatVideoMessage video = (ChatVideoMessage) photo;
                if (video != null
                        && video.getType() == packet.getType()
                        && video.getCreateTime() == packet.getAlbumId()
                        && video.getSortTime() == packet.getOffset()) {
                    if (callback != null) {
                        // Failure passes null tags, so callers must not assume a list.
                        boolean ok = packet.getResultCode() == 0;
                        callback.onTagsLoaded(ok, ok ? packet.getTags() : null);
                    }
                }
            }
        } else if (entity instanceof AlbumTagsPacket) {
            AlbumTagsPacket packet = (AlbumTagsPacket) entity;
            // The three video tag packets are matched by sortTime against the packet's album id
            // only and pass null as the tag; replies report photo id 0.
            if (sourceType == 0 && photo instanceof ChatVideoMessage) {
                ChatVideoMessage video = (ChatVideoMessage) photo;
                if (video != null 
                        && video.getSortTime() == packet.getAlbumId()) {
                    if (callback != null) {
                        callback.onTagAdded(packet.getResultCode() == 0, null, packet.getTags());
                    }
                }
            }
        } else if (entity instanceof AlbumTagSyncPacket) {
            AlbumTagSyncPacket packet = (AlbumTagSyncPacket) entity;
            if (sourceType == 0 && photo instanceof ChatVideoMessage) {
                ChatVideoMessage video = (ChatVideoMessage) photo;
                if (video != null 
                        && video.getSortTime() == packet.getAlbumId()) {
                    if (callback != null) {
                        callback.onTagUpdated(packet.getResultCode() == 0, null, packet.getTags());
                    }
                }
            }
        } else if (entity instanceof AlbumTagsReplyPacket) {
            AlbumTagsReplyPacket packet = (AlbumTagsReplyPacket) entity;
            if (sourceType == 0 && photo instanceof ChatVideoMessage) {
                ChatVideoMessage video = (ChatVideoMessage) photo;
                if (video != null 
                        && video.getSortTime() == packet.getAlbumId()) {
                    if (callback != null) {
                        callback.onTagsReplied(packet.getResultCode() == 0, 0, packet.getTags());
                    }
                }
            }
        } else if (entity instanceof AlbumTagListResponse) {
            AlbumTagListResponse response = (AlbumTagListResponse) entity;
            // Group responses are matched by photo id; as above, failures too.
            if (photo instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
                if (groupPhoto != null 
                        && groupPhoto.getPhotoId() == response.getId()) {
                    if (callback != null) {
                        boolean ok = response.getResultCode() == 0;
                        callback.onTagsLoaded(ok, ok ? response.getTags() : null);
                    }
                }
            }
        } else if (entity instanceof AlbumTagResponse) {
            AlbumTagResponse response = (AlbumTagResponse) entity;
            // Success needs result code 0, a group photo and a matching start id; a successful
            // response for another photo produces no callback.
            if (response.getResultCode() == 0
                    && photo instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
                if (groupPhoto != null 
                        && groupPhoto.getPhotoId() == response.getStartId()) {
                    if (callback != null) {
                        callback.onTagAdded(true, response.getTag(), null);
                    }
                }
            } else {
                // Reached on any non-zero result or when this handler holds a video, without
                // comparing ids, so every registered handler reports this failure.
                if (callback != null) {
                    callback.onTagAdded(false, null, null);
                }
            }
        } else if (entity instanceof AlbumTagSingleResponse) {
            AlbumTagSingleResponse response = (AlbumTagSingleResponse) entity;
            // Same pattern as AlbumTagResponse, matched on the response id and reported through
            // onTagUpdated.
            if (response.getResultCode() == 0
                    && photo instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
                if (groupPhoto != null 
                        && groupPhoto.getPhotoId() == response.getId()) {
                    if (callback != null) {
                        callback.onTagUpdated(true, response.getTag(), null);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onTagUpdated(false, null, null);
                }
            }
        } else if (entity instanceof OwnerPairResponse) {
            OwnerPairResponse response = (OwnerPairResponse) entity;
            // Matched on owner id against the photo id; on success the response's tag id is passed
            // as the photoId argument of onTagsReplied.
            if (response.getResultCode() == 0
                    && photo instanceof JyGroupAlbumPhoto) {
                JyGroupAlbumPhoto groupPhoto = (JyGroupAlbumPhoto) photo;
                if (groupPhoto != null
                        && groupPhoto.getPhotoId() == response.getOwnerId()) {
                    if (callback != null) {
                        callback.onTagsReplied(true, response.getTagId(), null);
                    }
                }
            } else {
                // As above, failures reach the callback unfiltered, with photoId 0.
                if (callback != null) {
                    callback.onTagsReplied(false, 0, null);
                }
            }
        }
    }
}

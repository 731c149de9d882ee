/*
 * Flattens a NewsItem into the ordered list of display items used by the feed detail view, and
 * sets the display type of comments. For a non-null feed, buildItems puts a location header first,
 * then one item per supported content part (a song share becomes one notice per song), then a
 * praise member list, and last either the comments or a single placeholder from emptyComment.
 * Content parts and comments are the feed's own objects, filled with feed-level fields and added
 * directly, so later changes to them show in both the feed and the list. applyErrorCode applies
 * the comment type mapping to one comment that arrives on its own.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.GroupLocation;
import com.obdarex.core.process.db.entity.GroupMemberListMessage;
import com.obdarex.core.process.db.entity.GroupNotice;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.db.entity.ImageElement;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.process.db.entity.SongShareMessage;
import com.obdarex.core.process.db.entity.Vote;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;

import java.util.ArrayList;
import java.util.List;

public class FeedItemBuilder {

    public static List<ContentPart> buildItems (NewsItem feed) {

        List<ContentPart> items = new ArrayList<>();

        // A null feed yields an empty list, never null, so callers can pass the result straight to
        // addAll.
        if(null == feed)
            return items;

        long newsId = feed.getNewsId();

        // The header reuses GroupLocation fields: type -1, setAddress receives the nick and
        // setCity the avatar, so code reading the header must look for them there.
        GroupLocation location = new GroupLocation();
        location.setLocalId(feed.getLocalId());
        location.setType(-1);
        location.setGroupId(feed.getGroupId());
        location.setUid(feed.getUserId());
        location.setTitle(feed.getAddress());
        location.setLongitude(feed.getLongitude());
        location.setLatitude(feed.getLatitude());
        location.setShareTime(feed.getInsertTime());
        location.setNewsId(newsId);
        location.setReadState(feed.getReadState());
        location.setAddress(feed.getNick());
        location.setCity(feed.getAvatar());
        items.add(location);    // Always add


        GroupAlbumPart groupAlbum = null;
        List<ContentPart> parts = feed.getContents();
        if(null != parts && !parts.isEmpty()) {
            for( ContentPart part : parts) {

                // make sure required info copied
                part.setLocalId(feed.getLocalId());
                part.setGroupName(feed.getGroupName());
                part.setReadState(feed.getReadState());
                part.setPublicDiscuss(feed.getPublicDiscuss());
                part.setShareFromGid(feed.getShareFromGid());
                part.setShareFromGroupName(feed.getShareFromGroupName());
                part.setShareSourceGid(feed.getShareSourceGid());
                part.setShareSourceNewsId(feed.getShareSourceNewsId());
                part.setShareTime(feed.getShareTime());
                // Display type starts equal to the part type; schedules and votes may override it
                // below when shared.
                part.setDisplayType(part.getType());

                // Parts whose type falls outside the listed cases still receive the copied fields
                // but are never added to the list.
                switch (part.getType()) {
                    case 1:
                        part.setNewsId(newsId);
                        part.setGroupId(feed.getGroupId());
                        items.add(part);
                        break;

                    case 2:
                        // Kept so that type 5 comments can look up their photos later; if several
                        // type 2 parts exist, the last one is used.
                        groupAlbum = (GroupAlbumPart)part;
                        groupAlbum.setNewsId(newsId);
                        groupAlbum.setGroupId(feed.getGroupId());
                        groupAlbum.setShareFromGid(feed.getShareFromGid());
                        groupAlbum.setShareFromGroupName(feed.getShareFromGroupName());
                        groupAlbum.setShareSourceGid(feed.getShareSourceGid());
                        groupAlbum.setShareSourceNewsId(feed.getShareSourceNewsId());
                        groupAlbum.setShareTime(feed.getShareTime());
                        items.add(groupAlbum);
                        break;

                    case 3:
                        part.setNewsId(newsId);
                        part.setGroupId(feed.getGroupId());
                        items.add(part);
                        break;

                    case 4:
                        // Each shared song becomes its own item
                        SongShareMessage shareMessage = (SongShareMessage)part;
                        List<SongInfo> songs = shareMessage.getSongs();
                        // Each song becomes a GroupNotice with reused fields: title holds the url,
                        // content the name and moreUrl the singer. status holds the song count and
                        // flag the index, so 3 songs give flags 0, 1 and 2, each with status 3.
                        // The share part itself is not added.
                        for(int i =0; i < songs.size(); i++) {
                            SongInfo song = songs.get(i);
                            GroupNotice notice = new GroupNotice();
                            notice.setType(4);
                            notice.setSongId(song.getSongId());
                            notice.setTitle(song.getUrl());
                            notice.setContent(song.getName());
                            notice.setMoreUrl(song.getSinger());
                            notice.setNoticeTime(song.getTime());
                            notice.setGroupId(feed.getGroupId());
                            notice.setNewsId(newsId);
                            notice.setStatus(songs.size());
                            notice.setFlag(i);
                            notice.setReadState(feed.getReadState());
                            items.add(notice);
                        }
                        break;

                    case 5:
                        ImageElement photoNews = (ImageElement)part;
                        photoNews.setNewsId(newsId);
                        photoNews.setGroupId(feed.getGroupId());
                        items.add(photoNews);
                        break;

                    case 6:
                        ScheduleMessage schedule = (ScheduleMessage)part;
                        schedule.setNewsId(newsId);
                        schedule.setGroupId(feed.getGroupId());
                        // Schedule counters come from feed-level fields, the same mapping the
                        // presenter uses when a counter acknowledgement arrives.
                        schedule.setPriority(feed.getScheduleAgreeNums());
                        schedule.setSnoozeCount(feed.getScheduleRefuseNums());
                        schedule.setColorIndex(feed.getUserScheduleResult());
                        // Shared schedules use their own display type
                        if(schedule.getShareSourceGid() > 0) {
                            schedule.setDisplayType(999);
                        }
                        items.add(schedule);
                        break;

                    case 7:
                        Vote vote = (Vote)part;
                        vote.setNewsId(newsId);
                        vote.setGroupId(feed.getGroupId());
                        vote.setUserIds(feed.getUserVoteResults());
                        // Shared votes use their own display type
                        if(vote.getShareSourceGid() > 0) {
                            vote.setDisplayType(998);
                        }
                        items.add(vote);
                        break;
                }
            }
        }

        // Records the item count at this point: the header plus content items, without the member
        // list or comments. Example: a header, one photo and three songs give 5.
        feed.setSyncState(items.size());

        // The member list is always added, while members are set only when praises exist; the
        // total comes from the praise count, not from the member list size.
        GroupMemberListMessage memberMessage = new GroupMemberListMessage();
        if(null != feed.getPraises() && !feed.getPraises().isEmpty()) {
            memberMessage.setMembers(feed.getPraises());
        }
        memberMessage.setNewsId(newsId);
        memberMessage.setGroupId(feed.getGroupId());
        memberMessage.setTotalCount(feed.getPraiseNums());
        memberMessage.setPublicDiscuss(feed.getPublicDiscuss());
        items.add(memberMessage);   // Always add


        // Map each comment kind to its display type
        if(null != feed.getComments() && !feed.getComments().isEmpty()) {
            for(GroupChatMessage comment : feed.getComments()) {
                // Message types 1, 2, 3, 4 and 5 map to -6, -5, -4, -3 and -9; any other type
                // becomes -6 and its content is replaced by the not-supported text.
                switch (comment.getMsgType()){
                    case 1:
                        comment.setType(-6);
                        break;

                    case 2:
                        comment.setType(-5);
                        break;

                    case 3:
                        comment.setType(-4);
                        break;

                    case 4:
                        comment.setType(-3);
                        break;

                    case 5:
                        comment.setType(-9);
                        // A photo comment finds its image id in the album's id list and takes the
                        // photo at the same index; the bounds check guards against the two lists
                        // differing in length.
                        if(null != groupAlbum && null != groupAlbum.getPhotoIds() && null != groupAlbum.getPhotos()) {
                            int index = groupAlbum.getPhotoIds().indexOf(comment.getImgId());
                            if(index >= 0 && index < groupAlbum.getPhotos().size()) {
                                GroupPhoto photo = groupAlbum.getPhotos().get(index);
                                if(null != photo) {
                                    comment.setImgUrl(photo.getImgUrl());
                                    comment.setImgSize(photo.getImgSize());
                                }
                            }
                        }
                        break;

                    default:
                        comment.setType(-6);
                        comment.setContent(QinJianApplication.getInstance2()
                                .getResources().getString(R.string.feeddetail_comment_nosupport));
                }

                comment.setGroupId(feed.getGroupId());
                comment.setNewsId(newsId);
                items.add(comment);
            }
        } else {
            // A feed without comments still gets one placeholder so the comment section has an
            // entry; the presenter removes it when a real comment is acknowledged.
            items.add(emptyComment());
        }

        return items;
    }

    /**
     * Uses the same mapping as buildItems, except that type 5 has no case here and falls to -6
     * with the not-supported text. The comment is changed in place and the same object is
     * returned.
     */
    public static GroupChatMessage applyErrorCode(GroupChatMessage comment) {
        switch (comment.getMsgType()){
            case 1:
                comment.setType(-6);
                break;

            case 2:
                comment.setType(-5);
                break;

            case 3:
                comment.setType(-4);
                break;

            case 4:
                comment.setType(-3);
                break;

            default:
                comment.setType(-6);
                comment.setContent(QinJianApplication.getInstance2()
                        .getResources().getString(R.string.feeddetail_comment_nosupport));

        }

        return comment;
    }

    /**
     * Type -8 marks the placeholder; the presenter removes entries of that type when a real
     * comment arrives.
     */
    public static GroupChatMessage emptyComment() {
        GroupChatMessage empty = new GroupChatMessage();
        empty.setType(-8);
        return empty;
    }
}

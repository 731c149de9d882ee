/*
 * Flattens a list of news posts into one list of ContentPart rows for a feed. Each post gives a
 * header row (a new GroupLocation of type -1), then one row per content part, with each song share
 * expanded into one GroupNotice per song, then a footer row (a new MessageBatch) holding counts
 * and comments. Both methods first sort the caller's list in place with NewsItem.comparator. They
 * then stamp the given readState on each post before copying post fields onto its rows. The two
 * methods differ only in that the compact one leaves the share fields off the header and gives the
 * footer type -10 instead of -2.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.GroupLocation;
import com.obdarex.core.process.db.entity.GroupNotice;
import com.obdarex.core.process.db.entity.ImageElement;
import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.process.db.entity.SongShareMessage;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.core.process.db.entity.Vote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state; both builders are static and share nothing between calls except the objects
 * passed in.
 */
public class FeedItemList {
    /**
     * Walks the sorted posts once and appends rows in display order. For example, a post whose
     * contents are a text part (type 3) and a song share with 2 songs yields 5 rows: header, text,
     * notice with flag 0, notice with flag 1, footer. Content parts are changed in place and added
     * as the same objects, so the returned list and the caller's posts share them.
     */
    public static List<ContentPart> buildFeedList(List<NewsItem> newsItems, int readState) {
        List<ContentPart> feedItemList = new ArrayList<ContentPart>();
        // A null or empty input returns a new empty list without sorting, so callers can always
        // add to the result.
        if (newsItems == null) return feedItemList;
        if (newsItems.isEmpty()) return feedItemList;
        // Sorts the caller's list itself, so the caller sees the new order; an unmodifiable list
        // makes Collections.sort throw UnsupportedOperationException.
        Collections.sort(newsItems, NewsItem.comparator);

        Iterator<NewsItem> iterator = newsItems.iterator();
        while (iterator.hasNext()) {
            NewsItem newsItem = iterator.next();
            // The post's own read state is overwritten here, and every later getReadState call
            // copies this value onto each row of the post.
            newsItem.setReadState(readState);
            // Every row of one post gets this newsId, which is the only field tying header,
            // content rows and footer together.
            long newsId = newsItem.getNewsId();

            // Header entry. Type -1 sets it apart from the real content types 1 to 7 and from the
            // footer. Filled as FeedItemBuilder fills it: title the address, address the nick, city
            // the avatar, shareTime the post's time.
            GroupLocation location = new GroupLocation();
            location.setLocalId(newsItem.getLocalId());
            location.setType(-1);
            location.setGroupId(newsItem.getGroupId());
            location.setUid(newsItem.getUserId());
            location.setTitle(newsItem.getAddress());
            location.setLatitude(newsItem.getLatitude());
            location.setLongitude(newsItem.getLongitude());
            // The header takes the post's insert time, while content and footer rows take its
            // share time.
            location.setShareTime(newsItem.getInsertTime());
            location.setNewsId(newsId);
            location.setReadState(newsItem.getReadState());

            location.setAddress(newsItem.getNick());
            location.setGroupName(newsItem.getGroupName());
            location.setCity(newsItem.getAvatar());
            location.setUserEnterGroupTime(newsItem.getUserEnterGroupTime());
            location.setPublicDiscuss(newsItem.getPublicDiscuss());

            // The share-origin fields go on the header only in this method; the compact builder
            // skips them.
            location.setShareFromGid(newsItem.getShareFromGid());
            location.setShareFromGroupName(newsItem.getShareFromGroupName());
            location.setShareSourceGid(newsItem.getShareSourceGid());
            location.setShareSourceNewsId(newsItem.getShareSourceNewsId());
            feedItemList.add(location);

            // With null or empty contents, the post yields just two rows, header then footer.
            List<ContentPart> newsContents = newsItem.getContents();
            if (newsContents != null && !newsContents.isEmpty()) {
                for (ContentPart contentPart : newsContents) {
                    // These setters apply to every part before the switch, so even song shares and
                    // unknown types receive them. A song share itself is never added to the list.
                    contentPart.setLocalId(newsItem.getLocalId());
                    contentPart.setGroupName(newsItem.getGroupName());
                    contentPart.setReadState(newsItem.getReadState());

                    contentPart.setPublicDiscuss(newsItem.getPublicDiscuss());

                    contentPart.setShareFromGid(newsItem.getShareFromGid());
                    contentPart.setShareFromGroupName(newsItem.getShareFromGroupName());
                    contentPart.setShareSourceGid(newsItem.getShareSourceGid());
                    contentPart.setShareSourceNewsId(newsItem.getShareSourceNewsId());
                    contentPart.setShareTime(newsItem.getShareTime());

                    // Display type starts equal to the content type; only schedules and votes with
                    // an end time, and unknown types, replace it below.
                    contentPart.setDisplayType(contentPart.getType());
                    switch (contentPart.getType()) {
                    // Type 1 needs no subclass, so it is added as a plain ContentPart.
                    case 1: {
                        contentPart.setNewsId(newsId);
                        contentPart.setGroupId(newsItem.getGroupId());
                        feedItemList.add(contentPart);
                    }
                        break;
                    case 2: {
                        // Type 2 must be a GroupAlbumPart. Types 3, 4, 5, 6 and 7 likewise need their
                        // matching class, or the cast throws ClassCastException.
                        GroupAlbumPart groupAlbumPart = (GroupAlbumPart) contentPart;

                        groupAlbumPart.setNewsId(newsId);
                        groupAlbumPart.setGroupId(newsItem.getGroupId());

                        groupAlbumPart.setShareFromGid(newsItem.getShareFromGid());
                        groupAlbumPart.setShareFromGroupName(newsItem.getShareFromGroupName());
                        groupAlbumPart.setShareSourceGid(newsItem.getShareSourceGid());
                        groupAlbumPart.setShareSourceNewsId(newsItem.getShareSourceNewsId());
                        groupAlbumPart.setShareTime(newsItem.getShareTime());

                        feedItemList.add(groupAlbumPart);

                    }
                        break;
                    case 3: {
                        TextElement textElement = (TextElement) contentPart;

                        textElement.setNewsId(newsId);
                        textElement.setGroupId(newsItem.getGroupId());
                        feedItemList.add(textElement);
                    }
                        break;
                    case 4: {
                        // one feed item per shared song
                        SongShareMessage shareMessage = (SongShareMessage) contentPart;
                        // getSongs must not return null, or size() throws NullPointerException; an
                        // empty list adds no rows for this part.
                        List<SongInfo> songInfos = shareMessage.getSongs();
                        for (int i = 0; i < songInfos.size(); i++) {
                            SongInfo info = songInfos.get(i);
                            GroupNotice notice = new GroupNotice();
                            // Each notice is a new object and gets only the fields set here, so
                            // unlike other rows it has no localId, group name or share fields.
                            notice.setType(4);
                            notice.setSongId(info.getSongId());
                            notice.setUrl(info.getUrl());
                            notice.setContent(info.getName());
                            // Song name goes into content and singer into moreUrl.
                            notice.setMoreUrl(info.getSinger());
                            notice.setNoticeTime(info.getTime());
                            notice.setGroupId(newsItem.getGroupId());
                            notice.setNewsId(newsId);
                            // Status holds the song count and flag the zero-based index, so with 3
                            // songs the rows carry status 3 and flags 0, 1 and 2.
                            notice.setStatus(songInfos.size());
                            notice.setReadState(newsItem.getReadState());
                            notice.setFlag(i);
                            feedItemList.add(notice);
                        }
                    }
                        break;
                    case 5: {
                        ImageElement imageElement = (ImageElement) contentPart;

                        imageElement.setNewsId(newsId);
                        imageElement.setGroupId(newsItem.getGroupId());
                        feedItemList.add(imageElement);
                    }
                        break;
                    case 6: {
                        ScheduleMessage scheduleMessage = (ScheduleMessage) contentPart;

                        scheduleMessage.setNewsId(newsId);
                        scheduleMessage.setGroupId(newsItem.getGroupId());
                        // The post's agree count, refuse count and the user's own answer are
                        // stored in the schedule's priority, snoozeCount and colorIndex fields.
                        scheduleMessage.setPriority(newsItem.getScheduleAgreeNums());
                        scheduleMessage.setSnoozeCount(newsItem.getScheduleRefuseNums());
                        scheduleMessage.setColorIndex(newsItem.getUserScheduleResult());

                        // a schedule with an end time gets its own display type
                        if (scheduleMessage.getEndTime() > 0) {
                            // An end time of zero or less leaves the display type at 6.
                            scheduleMessage.setDisplayType(999);
                        }
                        feedItemList.add(scheduleMessage);
                    }
                        break;
                    case 7: {
                        Vote vote = (Vote) contentPart;

                        vote.setNewsId(newsId);
                        vote.setGroupId(newsItem.getGroupId());
                        // The post's vote results are handed to the vote as they are, with no copy
                        // made here.
                        vote.setUserIds(newsItem.getUserVoteResults());
                        // a vote with an end time gets its own display type
                        if (vote.getEndTime() > 0) {
                            // An end time of zero or less leaves the display type at 7.
                            vote.setDisplayType(998);
                        }
                        feedItemList.add(vote);
                    }
                        break;
                    default: {
                        // Any type outside 1 to 7 is still shown, but both type and display type
                        // become -100. For example, type 8 turns into -100, and a second build
                        // over the same objects lands here again.
                        contentPart.setDisplayType(-100);

                        contentPart.setType(-100);
                        contentPart.setNewsId(newsId);
                        contentPart.setGroupId(newsItem.getGroupId());

                        feedItemList.add(contentPart);
                    }
                        break;
                    }
                }
            }

            // The footer reuses MessageBatch fields for post data: batchEndTime holds the comment
            // count, lastTime the praise count, count the isComment value, unread the isPraise
            // value and updateTime the view count.
            MessageBatch messageBatch = new MessageBatch();
            messageBatch.setLocalId(newsItem.getLocalId());
            // Type -2 marks the full footer, apart from the header's -1 and the compact footer's
            // -10.
            messageBatch.setType(-2);
            messageBatch.setBatchEndTime(newsItem.getCommentNums());
            messageBatch.setLastTime(newsItem.getPraiseNums());
            messageBatch.setNewsId(newsId);
            messageBatch.setGroupId(newsItem.getGroupId());
            messageBatch.setUserId(newsItem.getUserId());
            messageBatch.setCount(newsItem.getIsComment());
            messageBatch.setUnread(newsItem.getIsPraise());
            messageBatch.setGroupName(newsItem.getGroupName());
            messageBatch.setReadState(newsItem.getReadState());

            messageBatch.setPublicDiscuss(newsItem.getPublicDiscuss());
            messageBatch.setShareFromGid(newsItem.getShareFromGid());
            messageBatch.setShareFromGroupName(newsItem.getShareFromGroupName());
            messageBatch.setShareSourceGid(newsItem.getShareSourceGid());
            messageBatch.setShareSourceNewsId(newsItem.getShareSourceNewsId());
            messageBatch.setShareTime(newsItem.getShareTime());
            messageBatch.setPublicDiscuss(newsItem.getPublicDiscuss());
            messageBatch.setUpdateTime(newsItem.getViewCount());

            // Comments are appended in list order; null or empty leaves the batch with no
            // messages.
            List<GroupChatMessage> comments = newsItem.getComments();
            if (comments != null && !comments.isEmpty()) {
                Iterator<GroupChatMessage> groupChatMessageIterator = comments.iterator();
                while (groupChatMessageIterator.hasNext()) {
                    GroupChatMessage chatCommentMessage = groupChatMessageIterator.next();
                    messageBatch.addMessage(chatCommentMessage);
                }
            }
            // The footer is added for every post, even one with no contents or comments.
            feedItemList.add(messageBatch);
        }

        return feedItemList;
    }

    /**
     * Builds the same row sequence as buildFeedList, with the same sorting, readState stamping and
     * per-type handling of content parts. Only the header, which gets no share-origin fields, and
     * the footer type differ.
     */
    public static List<ContentPart> buildCompactFeedList(List<NewsItem> newsItems, int readState) {
        List<ContentPart> feedItemList = new ArrayList<ContentPart>();
        if (newsItems == null) return feedItemList;
        if (newsItems.isEmpty()) return feedItemList;
        // Sorts the caller's list in place, as in buildFeedList.
        Collections.sort(newsItems, NewsItem.comparator);

        Iterator<NewsItem> iterator = newsItems.iterator();
        while (iterator.hasNext()) {
            NewsItem newsItem = iterator.next();
            newsItem.setReadState(readState);
            long newsId = newsItem.getNewsId();
            // This header gets the same fields as the full one except the four share-origin
            // fields, which stay at whatever GroupLocation starts with.
            GroupLocation location = new GroupLocation();
            location.setLocalId(newsItem.getLocalId());
            location.setType(-1);
            location.setGroupId(newsItem.getGroupId());
            location.setUid(newsItem.getUserId());
            location.setTitle(newsItem.getAddress());
            location.setLatitude(newsItem.getLatitude());
            location.setLongitude(newsItem.getLongitude());
            location.setShareTime(newsItem.getInsertTime());
            location.setNewsId(newsId);
            location.setReadState(newsItem.getReadState());

            location.setAddress(newsItem.getNick());
            location.setGroupName(newsItem.getGroupName());
            location.setCity(newsItem.getAvatar());
            location.setUserEnterGroupTime(newsItem.getUserEnterGroupTime());
            location.setPublicDiscuss(newsItem.getPublicDiscuss());

            feedItemList.add(location);

            List<ContentPart> newsContents = newsItem.getContents();
            if (newsContents != null && !newsContents.isEmpty()) {
                for (ContentPart contentPart : newsContents) {
                    // Content parts are changed and reused as rows, exactly as in buildFeedList.
                    // Building both lists from the same posts makes them share these objects.
                    contentPart.setLocalId(newsItem.getLocalId());
                    contentPart.setGroupName(newsItem.getGroupName());
                    contentPart.setReadState(newsItem.getReadState());

                    contentPart.setPublicDiscuss(newsItem.getPublicDiscuss());

                    contentPart.setShareFromGid(newsItem.getShareFromGid());
                    contentPart.setShareFromGroupName(newsItem.getShareFromGroupName());
                    contentPart.setShareSourceGid(newsItem.getShareSourceGid());
                    contentPart.setShareSourceNewsId(newsItem.getShareSourceNewsId());
                    contentPart.setShareTime(newsItem.getShareTime());

                    contentPart.setDisplayType(contentPart.getType());
                    switch (contentPart.getType()) {
                    case 1: {
                        contentPart.setNewsId(newsId);
                        contentPart.setGroupId(newsItem.getGroupId());
                        feedItemList.add(contentPart);
                    }
                        break;
                    case 2: {
                        GroupAlbumPart groupAlbumPart = (GroupAlbumPart) contentPart;

                        groupAlbumPart.setNewsId(newsId);
                        groupAlbumPart.setGroupId(newsItem.getGroupId());

                        groupAlbumPart.setShareFromGid(newsItem.getShareFromGid());
                        groupAlbumPart.setShareFromGroupName(newsItem.getShareFromGroupName());
                        groupAlbumPart.setShareSourceGid(newsItem.getShareSourceGid());
                        groupAlbumPart.setShareSourceNewsId(newsItem.getShareSourceNewsId());
                        groupAlbumPart.setShareTime(newsItem.getShareTime());

                        feedItemList.add(groupAlbumPart);

                    }
                        break;
                    case 3: {
                        TextElement textElement = (TextElement) contentPart;

                        textElement.setNewsId(newsId);
                        textElement.setGroupId(newsItem.getGroupId());
                        feedItemList.add(textElement);
                    }
                        break;
                    case 4: {
                        // one feed item per shared song
                        SongShareMessage shareMessage = (SongShareMessage) contentPart;
                        // As in the full builder, a null song list throws NullPointerException,
                        // and each song becomes its own notice carrying its index and the total.
                        List<SongInfo> songInfos = shareMessage.getSongs();
                        for (int i = 0; i < songInfos.size(); i++) {
                            SongInfo info = songInfos.get(i);
                            GroupNotice notice = new GroupNotice();
                            notice.setType(4);
                            notice.setSongId(info.getSongId());
                            notice.setUrl(info.getUrl());
                            notice.setContent(info.getName());
                            notice.setMoreUrl(info.getSinger());
                            notice.setNoticeTime(info.getTime());
                            notice.setGroupId(newsItem.getGroupId());
                            notice.setNewsId(newsId);
                            notice.setStatus(songInfos.size());
                            notice.setReadState(newsItem.getReadState());
                            notice.setFlag(i);
                            feedItemList.add(notice);
                        }
                    }
                        break;
                    case 5: {
                        ImageElement imageElement = (ImageElement) contentPart;

                        imageElement.setNewsId(newsId);
                        imageElement.setGroupId(newsItem.getGroupId());
                        feedItemList.add(imageElement);
                    }
                        break;
                    case 6: {
                        ScheduleMessage scheduleMessage = (ScheduleMessage) contentPart;

                        scheduleMessage.setNewsId(newsId);
                        scheduleMessage.setGroupId(newsItem.getGroupId());
                        scheduleMessage.setPriority(newsItem.getScheduleAgreeNums());
                        scheduleMessage.setSnoozeCount(newsItem.getScheduleRefuseNums());
                        scheduleMessage.setColorIndex(newsItem.getUserScheduleResult());

                        // a schedule with an end time gets its own display type
                        if (scheduleMessage.getEndTime() > 0) {
                            scheduleMessage.setDisplayType(999);
                        }
                        feedItemList.add(scheduleMessage);
                    }
                        break;
                    case 7: {
                        Vote vote = (Vote) contentPart;

                        vote.setNewsId(newsId);
                        vote.setGroupId(newsItem.getGroupId());
                        vote.setUserIds(newsItem.getUserVoteResults());
                        // a vote with an end time gets its own display type
                        if (vote.getEndTime() > 0) {
                            vote.setDisplayType(998);
                        }
                        feedItemList.add(vote);
                    }
                        break;
                    default: {
                        // Unknown types get type and display type -100 here too, so the original
                        // type is lost on the shared object.
                        contentPart.setDisplayType(-100);

                        contentPart.setType(-100);
                        contentPart.setNewsId(newsId);
                        contentPart.setGroupId(newsItem.getGroupId());

                        feedItemList.add(contentPart);
                    }
                        break;
                    }
                }
            }

            MessageBatch messageBatch = new MessageBatch();
            messageBatch.setLocalId(newsItem.getLocalId());
            // Type -10 is the only footer difference from buildFeedList, letting rows from the
            // compact list be told apart from full ones.
            messageBatch.setType(-10);
            messageBatch.setBatchEndTime(newsItem.getCommentNums());
            messageBatch.setLastTime(newsItem.getPraiseNums());
            messageBatch.setNewsId(newsId);
            messageBatch.setGroupId(newsItem.getGroupId());
            messageBatch.setUserId(newsItem.getUserId());
            messageBatch.setCount(newsItem.getIsComment());
            messageBatch.setUnread(newsItem.getIsPraise());
            messageBatch.setGroupName(newsItem.getGroupName());
            messageBatch.setReadState(newsItem.getReadState());

            messageBatch.setPublicDiscuss(newsItem.getPublicDiscuss());
            messageBatch.setShareFromGid(newsItem.getShareFromGid());
            messageBatch.setShareFromGroupName(newsItem.getShareFromGroupName());
            messageBatch.setShareSourceGid(newsItem.getShareSourceGid());
            messageBatch.setShareSourceNewsId(newsItem.getShareSourceNewsId());
            messageBatch.setShareTime(newsItem.getShareTime());
            messageBatch.setPublicDiscuss(newsItem.getPublicDiscuss());
            messageBatch.setUpdateTime(newsItem.getViewCount());

            List<GroupChatMessage> comments = newsItem.getComments();
            if (comments != null && !comments.isEmpty()) {
                Iterator<GroupChatMessage> groupChatMessageIterator = comments.iterator();
                while (groupChatMessageIterator.hasNext()) {
                    GroupChatMessage chatCommentMessage = groupChatMessageIterator.next();
                    messageBatch.addMessage(chatCommentMessage);
                }
            }
            // One footer per post closes its run of rows, so each post spans the rows from its
            // header to this footer.
            feedItemList.add(messageBatch);
        }

        return feedItemList;
    }
}

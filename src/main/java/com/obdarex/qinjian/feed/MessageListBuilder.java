/*
 * Flattens a mixed list of server records into display rows for one feed list. Each NewsItem
 * becomes a header row, then one row per content part (a song share becomes one row per song),
 * then a MessageBatch footer that carries counters and comments. GroupNewsList and
 * GroupListResponse objects pass through with their own display type, and any other object is
 * dropped. Every news row is tagged with the item's news id and group id so later updates can find
 * it. The content parts are edited in place rather than copied.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupChatMessage;
import com.obdarex.core.process.db.entity.GroupListResponse;
import com.obdarex.core.process.db.entity.GroupLocation;
import com.obdarex.core.process.db.entity.GroupNewsList;
import com.obdarex.core.process.db.entity.GroupNotice;
import com.obdarex.core.process.db.entity.MessageBatch;
import com.obdarex.core.process.db.entity.NewsItem;
import com.obdarex.core.process.db.entity.ScheduleMessage;
import com.obdarex.core.process.db.entity.SongInfo;
import com.obdarex.core.process.db.entity.SongShareMessage;
import com.obdarex.core.process.db.entity.TextElement;
import com.obdarex.core.process.db.entity.Vote;

import java.util.ArrayList;
import java.util.List;

public class MessageListBuilder {

    /**
     * The source is a raw list because it mixes record types. A null or empty source gives an
     * empty list, never null. Example: a NewsItem with a text part (type 3) and a two-song share
     * (type 4) gives five rows: header, text, song 0, song 1, batch.
     */
    public static List<ContentPart> buildDisplayList(List source, int stateFlag) {
        List<ContentPart> list = new ArrayList<>();
        if (source != null && !source.isEmpty()) {
            for (Object item : source) {
                if (item instanceof NewsItem) {
                    NewsItem newsItem = (NewsItem) item;
                    // This is set first because the header, every part and the batch all read the
                    // item's read state afterwards, so all of them carry stateFlag.
                    newsItem.setReadState(stateFlag);
                    // convert the news item into ContentPart list
                    long newsId = newsItem.getNewsId();
                    // The header is a new GroupLocation with type -1, filled as FeedItemBuilder fills
                    // it (title the address, address the nick, city the avatar). It is added even when the
                    // item has no contents, so every item yields at least a header and a batch
                    // row.
                    GroupLocation header = new GroupLocation();
                    header.setLocalId(newsItem.getLocalId());
                    header.setType(-1);
                    header.setGroupId(newsItem.getGroupId());
                    header.setUid(newsItem.getUserId());
                    header.setTitle(newsItem.getAddress());
                    header.setLatitude(newsItem.getLatitude());
                    header.setLongitude(newsItem.getLongitude());
                    header.setShareTime(newsItem.getInsertTime());
                    header.setNewsId(newsId);
                    header.setReadState(newsItem.getReadState());
                    header.setAddress(newsItem.getNick());
                    header.setCity(newsItem.getAvatar());
                    header.setUserEnterGroupTime(newsItem.getUserEnterGroupTime());
                    header.setPublicDiscuss(newsItem.getPublicDiscuss());
                    list.add(header);
                    List<ContentPart> contents = newsItem.getContents();
                    if (contents != null && !contents.isEmpty()) {
                        for (ContentPart cp : contents) {
                            // These common fields are copied onto every part before the type
                            // switch, so each case below only adds what is specific to its type.
                            cp.setLocalId(newsItem.getLocalId());
                            cp.setNick(newsItem.getNick());
                            cp.setReadState(newsItem.getReadState());
                            cp.setPublicDiscuss(newsItem.getPublicDiscuss());
                            cp.setShareFromGid(newsItem.getShareFromGid());
                            cp.setShareFromGroupName(newsItem.getShareFromGroupName());
                            cp.setShareSourceGid(newsItem.getShareSourceGid());
                            cp.setShareSourceNewsId(newsItem.getShareSourceNewsId());
                            cp.setShareTime(newsItem.getShareTime());
                            // The display type starts equal to the part type. Only schedules with
                            // an end time, votes with a deadline and unknown types change it
                            // below.
                            cp.setDisplayType(cp.getType());
                            switch (cp.getType()) {
                                case 4:
                                    // The SongShareMessage row itself is never added. It is
                                    // replaced by one GroupNotice per song.
                                    SongShareMessage shareMsg = (SongShareMessage) cp;
                                    List<SongInfo> songInfos = shareMsg.getSongs();
                                    for (int i = 0; i < songInfos.size(); i++) {
                                        SongInfo info = songInfos.get(i);
                                        GroupNotice notice = new GroupNotice();
                                        notice.setType(4);
                                        notice.setSongId(info.getSongId());
                                        // Here the GroupNotice fields hold song data: title holds
                                        // the url, content the name, moreUrl the singer and
                                        // noticeTime the song time.
                                        notice.setTitle(info.getUrl());
                                        notice.setContent(info.getName());
                                        notice.setMoreUrl(info.getSinger());
                                        notice.setNoticeTime(info.getTime());
                                        notice.setGroupId(newsItem.getGroupId());
                                        notice.setNewsId(newsId);
                                        // status holds the song count and flag holds the index.
                                        // Example: a three-song share gives notices with status 3
                                        // and flags 0, 1 and 2.
                                        notice.setStatus(songInfos.size());
                                        notice.setReadState(newsItem.getReadState());
                                        notice.setFlag(i);
                                        list.add(notice);
                                    }
                                    break;
                                // Types 1 and 3 need only the news id and group id, which the
                                // common block did not set.
                                case 1:
                                    cp.setNewsId(newsId);
                                    cp.setGroupId(newsItem.getGroupId());
                                    list.add(cp);
                                    break;
                                case 2:
                                    GroupAlbumPart album = (GroupAlbumPart) cp;
                                    album.setNewsId(newsId);
                                    album.setGroupId(newsItem.getGroupId());
                                    album.setShareFromGid(newsItem.getShareFromGid());
                                    album.setShareFromGroupName(newsItem.getShareFromGroupName());
                                    album.setShareSourceGid(newsItem.getShareSourceGid());
                                    album.setShareSourceNewsId(newsItem.getShareSourceNewsId());
                                    album.setShareTime(newsItem.getShareTime());
                                    list.add(album);
                                    break;
                                case 3:
                                    TextElement helloText = (TextElement) cp;
                                    helloText.setNewsId(newsId);
                                    helloText.setGroupId(newsItem.getGroupId());
                                    list.add(helloText);
                                    break;
                                case 6:
                                    ScheduleMessage sMsg = (ScheduleMessage) cp;
                                    sMsg.setNewsId(newsId);
                                    sMsg.setGroupId(newsItem.getGroupId());
                                    // The schedule fields hold the item's counters: priority holds
                                    // the agree count, snoozeCount the refuse count and colorIndex
                                    // the user's own result. MessageListManager overwrites these
                                    // same three fields when a counter response arrives.
                                    sMsg.setPriority(newsItem.getScheduleAgreeNums());
                                    sMsg.setSnoozeCount(newsItem.getScheduleRefuseNums());
                                    sMsg.setColorIndex(newsItem.getUserScheduleResult());
                                    if (sMsg.getEndTime() > 0L) {
                                        // schedules with an end time get their own display type
                                        sMsg.setDisplayType(999);
                                    }
                                    list.add(sMsg);
                                    break;
                                case 7:
                                    Vote vote = (Vote) cp;
                                    vote.setNewsId(newsId);
                                    vote.setGroupId(newsItem.getGroupId());
                                    // The voter ids come from the item. MessageListManager later
                                    // copies and edits this set when a vote event arrives.
                                    vote.setUserIds(newsItem.getUserVoteResults());
                                    if (vote.getDeadline() > 0L) {
                                        // votes with a deadline get their own display type
                                        vote.setDisplayType(998);
                                    }
                                    list.add(vote);
                                    break;
                                default:
                                    // Unknown part types are forced to -100 in both type and
                                    // display type, so all of them end up as one fallback row
                                    // kind.
                                    cp.setDisplayType(-100);
                                    cp.setType(-100);
                                    cp.setNewsId(newsId);
                                    cp.setGroupId(newsItem.getGroupId());
                                    list.add(cp);
                                    break;
                            }
                        }
                    }
                    // The footer has type -10 and is added after all parts, even when the item has
                    // no contents and no comments.
                    MessageBatch batch = new MessageBatch();
                    batch.setLocalId(newsItem.getLocalId());
                    batch.setType(-10);
                    // The batch fields hold the item's counters: batchEndTime holds the comment
                    // count, lastTime the praise count, updateTime the view count, count the
                    // is-comment flag and unread the is-praise flag. MessageListManager later adds
                    // to or subtracts from batchEndTime and lastTime and resets count and unread.
                    batch.setBatchEndTime(newsItem.getCommentNums());
                    batch.setLastTime(newsItem.getPraiseNums());
                    batch.setUpdateTime(newsItem.getViewCount());
                    batch.setNewsId(newsId);
                    batch.setGroupId(newsItem.getGroupId());
                    batch.setUserId(newsItem.getUserId());
                    batch.setCount(newsItem.getIsComment());
                    batch.setUnread(newsItem.getIsPraise());
                    batch.setNick(newsItem.getNick());
                    batch.setReadState(newsItem.getReadState());
                    batch.setPublicDiscuss(newsItem.getPublicDiscuss());
                    batch.setShareFromGid(newsItem.getShareFromGid());
                    batch.setShareFromGroupName(newsItem.getShareFromGroupName());
                    batch.setShareSourceGid(newsItem.getShareSourceGid());
                    batch.setShareSourceNewsId(newsItem.getShareSourceNewsId());
                    batch.setShareTime(newsItem.getShareTime());
                    batch.setPublicDiscuss(newsItem.getPublicDiscuss());
                    List<GroupChatMessage> comments = newsItem.getComments();
                    if (comments != null && !comments.isEmpty()) {
                        for (GroupChatMessage m : comments) {
                            batch.addMessage(m);
                        }
                    }
                    list.add(batch);
                } else if (item instanceof GroupNewsList) {
                    GroupNewsList groupNews = (GroupNewsList) item;
                    // Group news and group list rows keep their own object and get only display
                    // types -11 and -12. No news id is set on them here.
                    groupNews.setDisplayType(-11);
                    list.add(groupNews);
                } else if (item instanceof GroupListResponse) {
                    GroupListResponse groupListResponse = (GroupListResponse) item;
                    groupListResponse.setDisplayType(-12);
                    list.add(groupListResponse);
                }
            }
        }
        return list;
    }

}

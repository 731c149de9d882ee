/*
 * Carries a page of NewsItem messages plus group details, under event id 61442. The group details
 * include the name, avatar, description, follow state and member counts. Besides the plain
 * getters, a second set of getters near the end reads the same fields under other names. As a
 * result, one setter can feed two getters, and changing a setter changes what both of them return.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.NewsItem;
import java.util.List;

public class MessageInfoResponse extends ResponseEntity {
    private long startId;
    private long endId;
    private List<NewsItem> messages;
    private String groupName;
    private int publicDiscuss;
    private boolean follow;
    private int followNum;
    private int memberNum;
    private int invite;
    private String groupAvatar;
    private String description;

    public MessageInfoResponse() {
        super(61442);
    }

    public long getStartId() {
        return startId;
    }

    public void setStartId(long startId) {
        this.startId = startId;
    }

    public long getEndId() {
        return endId;
    }

    public void setEndId(long endId) {
        this.endId = endId;
    }

    public List<NewsItem> getMessages() {
        return messages;
    }

    public void setMessages(List<NewsItem> messages) {
        this.messages = messages;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPublicDiscuss() {
        return publicDiscuss;
    }

    public void setPublicDiscuss(int publicDiscuss) {
        this.publicDiscuss = publicDiscuss;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * hasMore reads follow, getType reads followNum, getPageIndex reads memberNum and getPageSize
     * reads invite. For example, setFollow(true) makes both isFollow and hasMore return true, and
     * setInvite(20) makes getPageSize return 20.
     */
    public boolean hasMore() {
        return follow;
    }

    public int getType() {
        return followNum;
    }

    public int getPageIndex() {
        return memberNum;
    }

    public int getPageSize() {
        return invite;
    }

    /**
     * getTitle reads groupAvatar, getSubtitle reads groupName and getSummary reads description. So
     * calling setGroupAvatar also changes what getTitle returns.
     */
    public String getTitle() {
        return groupAvatar;
    }

    public String getSubtitle() {
        return groupName;
    }

    public String getSummary() {
        return description;
    }

    /**
     * Reads publicDiscuss, the same int that getPublicDiscuss returns.
     */
    public int getStatus() {
        return publicDiscuss;
    }
}

/*
 * Content part carrying a list of GroupMember entries plus a separately stored total count; the
 * no-arg constructor tags it with type -7.
 */
package com.obdarex.core.process.db.entity;

import java.util.List;

public class GroupMemberListMessage extends ContentPart {
    private List<GroupMember> members;
    /**
     * Stored independently of members; nothing here keeps it equal to the list size.
     */
    private long totalCount;

    public GroupMemberListMessage() {
        setType(-7);
    }

    public List<GroupMember> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}

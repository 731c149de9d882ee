/*
 * Applies a changed group to GroupMemberListFragment. It stores the group and its name on the
 * fragment and passes the group to the member adapter.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.Group;

class SetOwnerRunnable implements Runnable {

  public void run() {
    owner.fragment.group = member;
    owner.fragment.groupName = member.getName();
    owner.fragment.adapter.setGroup(member);
  }

  SetOwnerRunnable(GroupMemberListener groupMemberListener, Group groupTmp) {
    super();
    owner = groupMemberListener;
    member = groupTmp;
  }

  private final GroupMemberListener owner;
  private final Group member;
}

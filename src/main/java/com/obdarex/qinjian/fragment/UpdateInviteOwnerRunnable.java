/*
 * Applies a changed group to the invite fragment. It stores the group, passes it to the member
 * adapter, and copies the group name into searchKeyword, which also sets the right title text.
 */
package com.obdarex.qinjian.fragment;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.Group;

class UpdateInviteOwnerRunnable  implements Runnable {

  public void run() {
    owner.fragment.group = member;
    owner.fragment.memberAdapter.setGroup(member);
    owner.fragment.searchKeyword = member.getName();
    // An empty or null name hides the right title instead of showing blank text.
    if (TextUtils.isEmpty(owner.fragment.searchKeyword)) {
      owner.fragment.titleRightText.setVisibility(View.GONE);
    } else {
      owner.fragment.titleRightText.setText(owner.fragment.searchKeyword);
      owner.fragment.titleRightText.setVisibility(View.VISIBLE);
    }
  }

  UpdateInviteOwnerRunnable(InviteMemberListener invateMemberListener, Group groupTmp) {
    super();
    owner = invateMemberListener;
    member = groupTmp;
  }

  private final InviteMemberListener owner;
  private final Group member;
}

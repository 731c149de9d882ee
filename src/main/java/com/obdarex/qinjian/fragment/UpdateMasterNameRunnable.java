/*
 * Applies a changed group to the master-appoint fragment. It stores the group, passes it to the
 * adapter, and copies the group name into keyword, which also fills the title view.
 */
package com.obdarex.qinjian.fragment;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.Group;

class UpdateMasterNameRunnable implements Runnable {

  public void run() {
    owner.fragment.group = member;
    owner.fragment.adapter.setGroup(member);
    owner.fragment.keyword = member.getName();
    // An empty or null name hides the title view instead of showing blank text.
    if (TextUtils.isEmpty(owner.fragment.keyword)) {
      owner.fragment.titleView.setVisibility(View.GONE);
    } else {
      owner.fragment.titleView.setText(owner.fragment.keyword);
      owner.fragment.titleView.setVisibility(View.VISIBLE);
    }
  }

  UpdateMasterNameRunnable(GroupMasterAppointListener groupMasterAppointListener, Group groupTmp) {
    super();
    owner = groupMasterAppointListener;
    member = groupTmp;
  }

  private final GroupMasterAppointListener owner;
  private final Group member;
}

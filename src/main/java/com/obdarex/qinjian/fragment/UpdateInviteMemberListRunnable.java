package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

/**
 * Lists the other group's members, in memberMap order and without the signed-in user, who can't
 * invite themselves.
 */
class UpdateInviteMemberListRunnable implements Runnable {
  @Override
  public void run() {
    owner.fragment.memberMap = memberMap;
    owner.fragment.allMembers.clear();
    for (int i = 0; i < memberMap.size(); i++) {
      if (memberMap.keyAt(i) != SessionManager.getInstance().getUid()) {
        owner.fragment.allMembers.add(memberMap.valueAt(i));
      }
    }
    owner.fragment.memberAdapter.setMembers(owner.fragment.allMembers);
    owner.fragment.tipsText.setText(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_member_tips) + "（"
        + owner.fragment.allMembers.size() + "）");
  }

  UpdateInviteMemberListRunnable(InviteMemberListener inviteMemberListener, LongSparseArray<Contact> memberMap) {
    super();
    owner = inviteMemberListener;
    this.memberMap = memberMap;
  }

  private final InviteMemberListener owner;
  private final LongSparseArray<Contact> memberMap;
}

package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.util.AppUtils;

import java.util.Collections;

/**
 * Lists the other group's members, in the order of their names' initials and without the
 * signed-in user, who can't invite themselves.
 */
class UpdateInviteMemberListRunnable implements Runnable {
  @Override
  public void run() {
    owner.fragment.memberMap = memberMap;
    owner.fragment.allMembers.clear();
    for (int i = 0; i < memberMap.size(); i++) {
      if (memberMap.keyAt(i) != SessionManager.getInstance().getUid()) {
        Contact member = memberMap.valueAt(i);
        // The rows' section titles and the side bar need a sort key: the first letter of the
        // shown name's pinyin, or "#".
        String pinyin = owner.fragment.pinyinHelper.getPinyin(
            MessageTextUtils.displayNameOf(owner.fragment.group, member)).toUpperCase();
        member.setSortKey(pinyin.matches("[A-Z].*") ? pinyin.substring(0, 1) : "#");
        owner.fragment.allMembers.add(member);
      }
    }
    Collections.sort(owner.fragment.allMembers, Contact.nameComparator);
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

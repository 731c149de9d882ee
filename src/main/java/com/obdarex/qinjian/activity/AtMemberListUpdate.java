/*
 * Rebuilds the mention-candidate list on the UI thread from a fresh uid-keyed member map. It skips
 * members already selected and the signed-in user, and gives every other member a one-letter sort
 * key when a pinyin helper exists. It then sorts the list by Contact.nameComparator and shows it,
 * or hides the list and side bar and shows the empty message.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;

import java.util.Collections;

class AtMemberListUpdate implements Runnable {
      final AtMemberLoadCallback host;
      final LongSparseArray members;

      AtMemberListUpdate(AtMemberLoadCallback host, LongSparseArray members) {
            this.host = host;
            this.members = members;
      }

      @Override
      public void run() {
            // The list is cleared first, so each refresh replaces the earlier list instead of
            // appending to it.
            host.activity.members.clear();
            for (int i = 0; i < members.size(); i++) {
                  Contact member = (Contact) members.valueAt(i);
                  if (host.activity.isSelected(member.getUid())) {
                        continue;
                  }
                  // With no pinyin helper, each member keeps whatever sort key it already had.
                  if (host.activity.pinyinHelper != null) {
                        String pinyin = host.activity.pinyinHelper.getPinyin(member.getNickname());
                        // Example: a pinyin of "zhang" gives "Z". An empty pinyin, or one starting
                        // with a digit or a symbol, ends up as "#" through the check below.
                        pinyin = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
                        if (pinyin.matches("[A-Z]")) {
                              member.setSortKey(pinyin.toUpperCase());
                        } else {
                              member.setSortKey("#");
                        }
                  }
                  // The signed-in user still gets a sort key above but is left out of the list
                  // here.
                  if (member.getUid() != SessionManager.getInstance().getUid()) {
                        host.activity.members.add(member);
                  }
            }
            Collections.sort(host.activity.members, Contact.nameComparator);
            if (host.activity.members != null && host.activity.members.size() > 0) {
                  host.activity.memberListView.setVisibility(View.VISIBLE);
                  host.activity.sideBar.setVisibility(View.VISIBLE);
                  host.activity.emptyView.setVisibility(View.GONE);
                  host.activity.memberAdapter.setMembers(host.activity.members);
            } else {
                  host.activity.memberListView.setVisibility(View.GONE);
                  host.activity.sideBar.setVisibility(View.GONE);
                  host.activity.emptyView.setText(host.activity.getResources().getString(R.string.grouplist_remember_empty));
                  host.activity.emptyView.setVisibility(View.VISIBLE);
            }
      }
}

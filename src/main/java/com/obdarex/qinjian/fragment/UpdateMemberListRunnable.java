/*
 * Loads a member map into GroupMemberListFragment. It orders memberIds with the current user
 * first, the master second and the others after them, then updates the adapter and the count text.
 * Only a master is given a working remove control.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class UpdateMemberListRunnable implements Runnable {

  @Override
  public void run() {
    owner.fragment.memberMap = memberMap;
    owner.fragment.memberIds.clear();
    long myUid = SessionManager.getInstance().getUid();
    boolean isGroupMaster = false;
    long groupMaster = -1;
    for (int i = 0; i < memberMap.size(); i++) {
      long key = memberMap.keyAt(i);
      if (key == SessionManager.getInstance().getUid()) {
        // Inserting at index 0 puts the current user first, even when smaller keys were added
        // earlier in the loop.
        owner.fragment.memberIds.add(0, key);
      }else if (((Contact) memberMap.get(key)).getMaster() == 1) {
      	// A master other than the current user is held back and placed later. If several entries
      	// have master 1, the last one seen is kept.
      	groupMaster = key;
      }
      else {
        owner.fragment.memberIds.add(key);
      }
    }
    if (groupMaster != -1) {
	    // For example, keys 5, 9 and 12 with uid 9 and master 12: the loop gives [9, 5], and this
	    // insert gives [9, 12, 5].
	    owner.fragment.memberIds.add(1, groupMaster);
    }
    // Only the current user's own Contact decides master rights; if that entry is missing,
    // isGroupMaster stays false.
    if (memberMap.get(myUid) != null
				&& ((Contact) memberMap.get(myUid)).getMaster() == 1) {
			isGroupMaster = true;
    }

    owner.fragment.adapter.setMemberMap(memberMap);
    owner.fragment.adapter.setMemberIds(owner.fragment.memberIds);
    // The count covers every entry in the map, including the current user.
    owner.fragment.tipsView.setText(AppUtils.getLocalizedString(R.string.othergroupmemberinvite_member_tips)+"（"+memberMap.size()+"人）");
		if (isGroupMaster) { //队长才可以移除成员
			// The fragment itself handles the click on the remove layout.
			owner.fragment.removeLayout.setOnClickListener(owner.fragment);
    } else {
			owner.fragment.removeLayout.setVisibility(View.GONE);
    }
  }

  UpdateMemberListRunnable(GroupMemberListener groupMemberListener, LongSparseArray memberMap) {
    super();
    owner = groupMemberListener;
    this.memberMap = memberMap;
  }

  private final GroupMemberListener owner;
  private final LongSparseArray memberMap;
}

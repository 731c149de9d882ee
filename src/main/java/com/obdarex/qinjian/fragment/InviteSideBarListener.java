/*
 * Jumps the invite member list to the first entry whose section matches the letter touched on the
 * side bar.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.SideBar;

class InviteSideBarListener implements SideBar.OnTouchingLetterChangedListener {

  @Override
  public void onTouchingLetterChanged(String s) {
    //该字母首次出现的位置
    int position = fragment.memberAdapter.getPositionForSection(s.charAt(0));
    // A result of -1 means no entry matches that letter, and the list stays where it is.
    if (position != -1) {
      fragment.memberListView.setSelection(position);
    }
  }

  InviteSideBarListener(InviteGroupMemberListFragment invateGroupMemberListFragment) {
    super();
    fragment = invateGroupMemberListFragment;
  }

  private final InviteGroupMemberListFragment fragment;
}

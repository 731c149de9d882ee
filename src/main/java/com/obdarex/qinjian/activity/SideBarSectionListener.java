/*
 * Scrolls the mention list to the position the adapter gives for the letter touched on the side
 * bar.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.SideBar;

class SideBarSectionListener implements SideBar.OnTouchingLetterChangedListener {
      final GroupChatAtMemberListActicity activity;

      SideBarSectionListener(GroupChatAtMemberListActicity activity) {
            this.activity = activity;
      }

      @Override
      public void onTouchingLetterChanged(String s) {
            // Only the first character of the touched string is looked up. A result of -1 leaves
            // the list where it is.
            int position = activity.memberAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                  activity.memberListView.setSelection(position);
            }
      }
}

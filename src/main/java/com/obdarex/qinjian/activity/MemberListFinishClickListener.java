/*
 * Closes the group member list activity when the attached view is clicked.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MemberListFinishClickListener implements View.OnClickListener {
      final GroupMemberListActivity activity;

      MemberListFinishClickListener(GroupMemberListActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(View v) {
            activity.finish();
      }
}

/*
 * Closes the member-deletion activity when the attached view is clicked.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class DeleteFinishClickListener implements View.OnClickListener {
      final GroupDeleteMemberActivity activity;

      DeleteFinishClickListener(GroupDeleteMemberActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(View v) {
            activity.finish();
      }
}

/*
 * Closes the mention-picker activity when the attached view is clicked, without setting any result
 * here.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ChatFinishClickListener implements View.OnClickListener {
      final GroupChatAtMemberListActicity activity;

      ChatFinishClickListener(GroupChatAtMemberListActicity activity) {
            this.activity = activity;
      }

      @Override
      public void onClick(View v) {
            activity.finish();
      }
}

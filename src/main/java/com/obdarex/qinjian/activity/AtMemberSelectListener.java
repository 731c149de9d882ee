/*
 * Returns the tapped member's mention tag to the caller. The tag is put into the activity's launch
 * intent under "entity", that intent becomes the RESULT_OK result, and the screen closes.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;

import com.obdarex.qinjian.activity.entity.MentionTag;
import com.obdarex.qinjian.adapter.ChatAtMemberAdapter;

class AtMemberSelectListener implements ChatAtMemberAdapter.MemberClickListener {
      final GroupChatAtMemberListActicity activity;

      AtMemberSelectListener(GroupChatAtMemberListActicity activity) {
            this.activity = activity;
      }

      @Override
      public void onMemberClick(MentionTag tag) {
            Intent intent = activity.getIntent();
            // Reusing getIntent means any extras the caller passed in also come back with the
            // result.
            intent.putExtra("entity", tag);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
      }
}

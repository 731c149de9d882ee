/*
 * Filters the member-deletion list while the user types. Each text change passes the whole current
 * search text to filterMembers.
 */
package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DeleteSearchTextWatcher implements TextWatcher {
      final GroupDeleteMemberActivity activity;

      DeleteSearchTextWatcher(GroupDeleteMemberActivity activity) {
            this.activity = activity;
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This runs on every edit, deletions included, so clearing the box passes an empty
            // string.
            activity.filterMembers(s.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
}

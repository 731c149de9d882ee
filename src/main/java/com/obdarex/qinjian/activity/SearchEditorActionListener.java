/*
 * Hides the keyboard on the mention picker when the soft keyboard reports one of its standard
 * editor actions, and marks that action as handled.
 */
package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
      final GroupChatAtMemberListActicity activity;

      SearchEditorActionListener(GroupChatAtMemberListActicity activity) {
            this.activity = activity;
      }

      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The seven constants are none, go, search, send, next, done and previous.
            // IME_ACTION_UNSPECIFIED and custom action ids fall through.
            if (actionId == EditorInfo.IME_ACTION_NONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                  activity.hideKeyboard();
                  return true;
            }
            // Returning false leaves any other action id to the TextView's default handling.
            return false;
      }
}

/*
 * Commits the inline name edit on Enter. It hides the keyboard, copies the edit text into
 * usernameView (or the hint when the text is blank), then hides the edit field and shows the label
 * and edit icon.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obdarex.qinjian.util.AppUtils;

class GroupUserInfoConfirmKeyListener implements View.OnKeyListener {

    final GroupUserInfoConfirmActivity activity;
    GroupUserInfoConfirmKeyListener(GroupUserInfoConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key unconsumed, and both the down and the up event of Enter
        // run this block.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            AppUtils.hideKeyboard(activity);
            String newName = activity.nameEdit.getText().toString();
            if (TextUtils.isEmpty(newName.trim())) {
                newName = activity.nameEdit.getHint().toString();
            }
            activity.usernameView.setText(newName);
            activity.usernameView.setVisibility(View.VISIBLE);
            activity.editIcon.setVisibility(View.VISIBLE);
            activity.nameEdit.setVisibility(View.GONE);
        }
        return false;
    }
}

package com.obdarex.qinjian.views;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Every editor action submits, not just one kind (an Enter key on its down only, not again on its
 * up). Returning true marks the action as handled.
 */
class GroupInviteEditorActionListener implements TextView.OnEditorActionListener {
    final GroupInviteCodeDialog dialog;

    GroupInviteEditorActionListener(GroupInviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            this.dialog.submitInvite();
        }
        return true;
    }
}

/*
 * Closes the hint dialog, then opens the group user info confirm screen from the layout's
 * activity, passing 0 and the signed-in uid.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;
import com.obdarex.qinjian.util.HintDialog;

class GroupConfirmClickListener implements View.OnClickListener {
    final CustomFeedDetailModeLayout layout;
    final HintDialog dialog;
    
    GroupConfirmClickListener(CustomFeedDetailModeLayout layout, HintDialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        GroupUserInfoConfirmActivity.start(layout.activity, 0L, SessionManager.getInstance().getUid());
    }
}

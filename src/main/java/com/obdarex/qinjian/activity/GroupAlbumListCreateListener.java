/*
 * Confirm button of a hint dialog on the album list. It dismisses the dialog, then opens the user
 * info confirmation screen through startForApply for the current user and the activity's group.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.util.HintDialog;

class GroupAlbumListCreateListener implements View.OnClickListener {
    final GroupAlbumListActicity activity;
    final HintDialog helper;

    GroupAlbumListCreateListener(GroupAlbumListActicity acticity, HintDialog dialog) {
        this.activity = acticity;
        this.helper = dialog;
    }

    @Override
    public void onClick(View view) {
        helper.dismiss();
        UserInfoConfirmActivity.startForApply(activity, activity.groupId, SessionManager.getInstance().getUid(), activity.groupName, 1, true);
    }
}

/*
 * Works like the save listener except for the last shareImage argument. After the quick-click
 * check it sends a type 1 ShareMessage carrying the group id, with the flag false.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.share.model.ShareMessage;

class GroupQrcodeShareClickListener implements View.OnClickListener {

    final GroupQrcodeActivity activity;

    GroupQrcodeShareClickListener(GroupQrcodeActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        if (activity.isQuickClick(v)) {
            return;
        }

        ShareMessage shareMessage = new ShareMessage("","","","");
        shareMessage.type = 1;
        shareMessage.setGroupId(activity.groupId);

        activity.chatSession.shareImage(shareMessage, false);
    }
}

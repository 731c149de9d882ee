/*
 * Unless the click is flagged as too quick, builds a type 1 ShareMessage with empty strings and
 * the group id, then passes it to chatSession.shareImage with the flag true.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.share.model.ShareMessage;

class GroupQrcodeSaveClickListener implements View.OnClickListener {

    final GroupQrcodeActivity activity;

    GroupQrcodeSaveClickListener(GroupQrcodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.isQuickClick(v)) {
            return;
        }

        ShareMessage shareMessage = new ShareMessage("","","","");
        shareMessage.type = 1;
        shareMessage.setGroupId(activity.groupId);

        activity.chatSession.shareImage(shareMessage, true);
    }
}

/*
 * Opens the share-target dialog with two choices, one per given listener, and stores it in
 * activity.errorDialog so GroupQrcodeShareDialogDismissListener can reach it.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class GroupQrcodeShareDialogListener implements View.OnClickListener {

    final GroupQrcodeActivity activity;
    final View.OnClickListener shareListener;
    final View.OnClickListener friendCircleListener;

    GroupQrcodeShareDialogListener(GroupQrcodeActivity activity, View.OnClickListener shareListener, View.OnClickListener friendCircleListener) {
        this.activity = activity;
        this.shareListener = shareListener;
        this.friendCircleListener = friendCircleListener;
    }

    @Override
    public void onClick(View v) {
        // A click that isQuickClick flags returns before any dialog is built;
        // GroupQrcodeSaveDialogListener has no such check.
        if (activity.isQuickClick(v)) {
            return;
        }

        activity.errorDialog = new HintDialog(activity).showAvatarSelectDialog(shareListener, "分享给微信好友", friendCircleListener, "分享到微信朋友圈", null, "", new GroupQrcodeShareDialogDismissListener(this));
        activity.errorDialog.dismissDelayed();
    }

}

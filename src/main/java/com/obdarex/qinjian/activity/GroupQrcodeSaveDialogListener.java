/*
 * Opens a dialog on GroupQrcodeActivity that wires the given save and share listeners to its two
 * labelled choices and leaves the third slot empty. The dialog is stored in loadingDialog4 so the
 * dismiss listener can close it.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class GroupQrcodeSaveDialogListener implements View.OnClickListener {

    final GroupQrcodeActivity activity;
    final View.OnClickListener saveListener;
    final View.OnClickListener shareListener;

    GroupQrcodeSaveDialogListener(GroupQrcodeActivity activity, View.OnClickListener saveListener, View.OnClickListener shareListener) {
        this.activity = activity;
        this.saveListener = saveListener;
        this.shareListener = shareListener;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog4 = new HintDialog(activity).showAvatarSelectDialog(saveListener, "保存到本地相册", shareListener, "分享群二维码", null, "", new GroupQrcodeSaveDialogDismissListener(this));
        activity.loadingDialog4.dismissDelayed();
    }
}

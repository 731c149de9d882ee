/*
 * Dialog button that only dismisses the HintDialog it was constructed with, doing the same as
 * GroupSettingCancelClickListener.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class GroupSettingShowDialogClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;
    final HintDialog dialog;

    GroupSettingShowDialogClickListener(GroupSettingActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

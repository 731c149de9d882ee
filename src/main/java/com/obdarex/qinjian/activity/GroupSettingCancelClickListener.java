/*
 * Cancel button for a GroupSettingActivity dialog; it just dismisses the HintDialog passed at
 * construction.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class GroupSettingCancelClickListener implements View.OnClickListener {

    final GroupSettingActivity activity;
    final HintDialog dialog;

    GroupSettingCancelClickListener(GroupSettingActivity activity, HintDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}

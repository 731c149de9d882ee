/*
 * Counterpart of UpgradeDialogTask for the up-to-date case. It dismisses the loading dialog and
 * shows a tip toast with the update_is_newest text instead of opening a dialog.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.TipToast;

class UpgradeNewestTask implements Runnable {
    final AboutUpgradeListener owner;

    UpgradeNewestTask(AboutUpgradeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissLoadingDialog();
        TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_duigou, AppUtils.getResString(R.string.update_is_newest), 1000);
    }
}

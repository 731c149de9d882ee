/*
 * Runs when an upgrade is found. It dismisses the loading dialog and shows the upgrade dialog,
 * then relabels the dialog's button to install when the package has already been downloaded.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.upgrade.UpgradeDialog;

class UpgradeDialogTask implements Runnable {
    final AboutUpgradeListener owner;
    final UpgradeInfo upgradeInfo;

    UpgradeDialogTask(AboutUpgradeListener owner, UpgradeInfo upgradeInfo) {
        this.owner = owner;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void run() {
        owner.activity.dismissLoadingDialog();
        // The dialog is built only once and then reused, so later runs keep the upgrade info it
        // was first built with.
        if (owner.activity.settingsHelper == null) {
            owner.activity.settingsHelper = new UpgradeDialog(owner.activity, upgradeInfo);
        }
        final UpgradeManager mgr = UpgradeManager.getInstance(upgradeInfo);
        owner.activity.settingsHelper.show();
        if (mgr.isApkDownloaded() && owner.activity.settingsHelper.getUpgradeButton() != null) {
            owner.activity.settingsHelper.getUpgradeButton().setText(R.string.upgrade_install);
        }
    }
}

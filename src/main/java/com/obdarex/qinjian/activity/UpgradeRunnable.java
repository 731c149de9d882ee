/*
 * Shows the upgrade dialog on the UI thread unless the upgrade is ignored or its download is
 * already running. The dialog is created once and cached in activity.menuHelper. Its button
 * switches to the install label when the APK has already been downloaded.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager;
import com.obdarex.core.upgrade.UpgradeManager2;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.upgrade.UpgradeDialog;
import com.obdarex.core.log.Logger;

class UpgradeRunnable implements Runnable {
    private final UpgradeCallback handler;
    private final UpgradeInfo info;

    UpgradeRunnable(UpgradeCallback handler, UpgradeInfo info) {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public void run() {
        if (UpgradeManager2.getInstance().isIgnored(info)) {
            return;
        }
        if (handler.activity.menuHelper == null) {
            // The dialog is built only on first use, so later notices reuse the dialog made with
            // the first UpgradeInfo.
            handler.activity.menuHelper = new UpgradeDialog(handler.activity, info);
        }
        final UpgradeManager upgradeManager = UpgradeManager.getInstance(info);
        if (upgradeManager.getDownloadThread().isAlive()) {
            Logger.d(handler.activity.className, "更新下载任务正在运行中");
        } else {
            handler.activity.menuHelper.show();

            if (upgradeManager.isApkDownloaded()) {
                if (handler.activity.menuHelper.getUpgradeButton() != null) {
                    handler.activity.menuHelper.getUpgradeButton().setText(R.string.upgrade_install);
                }
            }
        }
    }
}

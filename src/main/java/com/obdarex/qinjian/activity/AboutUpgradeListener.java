/*
 * Relays upgrade-check results from UpgradeManager2 to the about screen and posts each outcome
 * onto the UI thread. An available upgrade becomes an UpgradeDialogTask carrying the info, and a
 * skipped one becomes an UpgradeNewestTask.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager2;

/*package*/ class AboutUpgradeListener implements UpgradeManager2.UpgradeListener {
    final AboutActivity activity;

    AboutUpgradeListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void onUpgradeAvailable(UpgradeInfo upgradeInfo) {
        activity.runOnUiThread(new UpgradeDialogTask(this,upgradeInfo));
    }

    @Override
    public void onUpgradeSkipped(UpgradeInfo upgradeInfo) {
        activity.runOnUiThread(new UpgradeNewestTask(this));
    }
}

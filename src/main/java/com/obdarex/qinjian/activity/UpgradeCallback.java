/*
 * Receives upgrade notices from UpgradeManager2: a skipped upgrade is ignored, and an available
 * one is posted to the main activity's UI thread as an UpgradeRunnable.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.core.upgrade.UpgradeManager2;

class UpgradeCallback implements UpgradeManager2.UpgradeListener {
    final QinJianMainActivity activity;

    UpgradeCallback(QinJianMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpgradeSkipped(UpgradeInfo upgradeInfo) {
    }

    @Override
    public void onUpgradeAvailable(final UpgradeInfo upgradeInfo) {
        activity.runOnUiThread(new UpgradeRunnable(this, upgradeInfo));
    }
}

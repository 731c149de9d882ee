/*
 * Turns UpgradeManager download callbacks into messages on the dialog's handler: what 0 carries
 * the percentage in arg1, and what 1 carries the success flag boxed in obj, so UpgradeHandler
 * updates the button on its own thread.
 */
package com.obdarex.qinjian.upgrade;

import android.os.Message;

import com.obdarex.core.upgrade.UpgradeManager;

class UpgradeProgressListener implements UpgradeManager.UpgradeListener {
    final UpgradeDialog dialog;

    UpgradeProgressListener(UpgradeDialog upgradeDialog) {
        dialog = upgradeDialog;
    }

	@Override
	public void onProgress(int progressFinished) {
        Message message = dialog.handler.obtainMessage();
		message.what = 0;
		message.arg1 = progressFinished;
		dialog.handler.sendMessage(message);
	}

	@Override
	public void onFinished(boolean isSuccess) {
        Message message = dialog.handler.obtainMessage();
		message.what = 1;
		message.obj = isSuccess;
		dialog.handler.sendMessage(message);
	}
}

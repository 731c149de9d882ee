/*
 * Applies download events to the dialog's upgrade button: what 0 shows the percentage in arg1, and
 * what 1 reads a success flag from obj and offers install or retry.
 */
package com.obdarex.qinjian.upgrade;

import android.os.Handler;
import android.os.Message;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;

class UpgradeHandler extends Handler{
    final UpgradeDialog dialog;

    UpgradeHandler(UpgradeDialog upgradeDialog) {
        dialog = upgradeDialog;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int progress = msg.arg1;
            dialog.getUpgradeButton().setText(AppUtils.getLocalizedString(R.string.upgrade_downling)+"("+progress+"%)");
			break;
		case 1:
			// obj holds a Boolean from UpgradeProgressListener; parsing its string form yields
			// false for anything but true.
			boolean isSuccess = Boolean.valueOf(String.valueOf(msg.obj));
			if (isSuccess) {
                dialog.getUpgradeButton().setText(R.string.upgrade_install);
			} else {
                dialog.getUpgradeButton().setText(R.string.upgrade_retry);
			}
            dialog.getUpgradeButton().setClickable(true);

			break;
		default:
			break;
		}
	}
}

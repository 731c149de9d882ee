/*
 * Runnable posted by HintDialog.dismissDelayed. On the handler's thread it shows the owner's
 * dialog if one exists and is hidden, logging any exception, and then removes any still-pending
 * posts of itself.
 */
package com.obdarex.qinjian.util;

import com.obdarex.core.log.Logger;

/**
 * Show the dialog if it is not showing yet.
 *
 */
class ShowDialogTask implements Runnable {
	final HintDialog owner;

	ShowDialogTask(HintDialog owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.dialog != null && !owner.dialog.isShowing()) {
			try {
				owner.dialog.show();
			} catch (Exception e) {
				Logger.e("JyDialog", "" + e);
			}
		}
		owner.handler.removeCallbacks(owner.showRunnable);
	}
}

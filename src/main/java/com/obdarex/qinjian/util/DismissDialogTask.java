package com.obdarex.qinjian.util;

import com.obdarex.core.log.Logger;

/**
 * Cancel the dialog and remove this pending task from the handler.
 * 
 */
class DismissDialogTask implements Runnable {
	final HintDialog owner;

	DismissDialogTask(HintDialog owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.dialog != null) {
			try {
				// Only cancels; owner.dialog is not cleared, unlike HintDialog.dismiss().
				owner.dialog.cancel();
			} catch (Exception e) {
				Logger.e("JyDialog", "" + e);
			}
		}
		owner.handler.removeCallbacks(owner.dismissRunnable);
	}
}

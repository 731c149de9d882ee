/*
 * Calls saveAndFinish on click, unless isQuickClick returns true for the clicked view.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MakeTextCardSendClickListener implements View.OnClickListener {

	final MakeTextCardActivity activity;

	MakeTextCardSendClickListener(MakeTextCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isQuickClick(v)) {
			activity.saveAndFinish();
		}
	}
}

/*
 * Finishes MakeTextCardActivity on click, with no quick-click check and no save, unlike the send
 * listener.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class MakeTextCardFinishClickListener implements View.OnClickListener {

	final MakeTextCardActivity activity;

	MakeTextCardFinishClickListener(MakeTextCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Runnable that scrolls the activity's scrollView all the way to its bottom through fullScroll
 * with FOCUS_DOWN.
 */
package com.obdarex.qinjian.activity;

import android.widget.ScrollView;

class MakeVoteScrollTask implements Runnable {

	final MakeVoteActivity activity;

	MakeVoteScrollTask(MakeVoteActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
